/*
 * Two-button prompt built around one MyTask. The constructor keeps the task and routes a back-key
 * cancel to doCancel. onCreate fills the text through taskTitle() and wires both buttons to the
 * listener. Without a listener, the buttons only dismiss and a cancel calls nothing.
 */
package com.example.sangongc.assembly;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.sangongc.R;
import com.example.sangongc.vo.MyTask;

/**
 * Prompt shown on the main screen when the user is inside the check-in range of a task:
 * "取消" calls doCancel, "去打卡" calls doTaskIn. The caller dismisses the dialog in both
 * callbacks. Cancelling with the back key counts as "取消".
 */
public class MainTaskInDialog extends Dialog {

    /**
     * May be null; taskTitle then yields an empty name instead of throwing.
     */
    private final MyTask task;
    private ClickListenerInterface clickListenerInterface;

    public MainTaskInDialog(Context context, int theme, MyTask task) {
        super(context, theme);
        this.task = task;
        // The listener is read when the cancel happens, not when this is set up, so
        // setClicklistener may be called after construction.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_task_in);

        TextView taskName = findViewById(R.id.dialog_task_name);
        Button cancel = findViewById(R.id.dialog_cancel);
        Button taskIn = findViewById(R.id.dialog_task_in);

        // With station "A" and task "B", the text names 「A-B」; a null task leaves empty brackets
        // 「」.
        taskName.setText("您已进入任务「" + taskTitle() + "」的打卡范围，是否打卡？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                } else {
                    dismiss();
                }
            }
        });
        taskIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doTaskIn();
                } else {
                    dismiss();
                }
            }
        });
    }

    /** "站名-岗位名", leaving out a missing part. */
    private String taskTitle() {
        // A null name part is treated as empty before joining.
        if (task == null) {
            return "";
        }
        String stationName = task.getStationName() == null ? "" : task.getStationName();
        String name = task.getName() == null ? "" : task.getName();
        // Only the task name, e.g. "B", is shown when the station name is missing.
        if (stationName.isEmpty()) {
            return name;
        }
        // Only the station name is shown when the task name is missing; when both are missing, the
        // result is "".
        if (name.isEmpty()) {
            return stationName;
        }
        return stationName + "-" + name;
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doTaskIn();
    }
}
