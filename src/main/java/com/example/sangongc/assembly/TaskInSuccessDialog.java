/*
 * Shows a check-in notice whose close button and back-key cancel both lead to one callback,
 * doClose. Both handlers read the listener field only when they fire, so it may be set before or
 * after the dialog is shown.
 */
package com.example.sangongc.assembly;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.sangongc.R;

/**
 * Notice shown after a successful check-in: "打卡成功" with a "关闭" button that calls doClose.
 * The caller dismisses the dialog there. Cancelling with the back key also calls doClose.
 */
public class TaskInSuccessDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public TaskInSuccessDialog(Context context, int theme) {
        super(context, theme);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With no listener, the back key still closes the dialog, because cancelling a
                // Dialog dismisses it by itself.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doClose();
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
        setContentView(R.layout.dialog_task_in_success);

        Button close = findViewById(R.id.dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open until doClose dismisses it.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doClose();
                } else {
                    // Without a listener, the button closes the dialog itself, so it can never get
                    // stuck open.
                    dismiss();
                }
            }
        });
    }

    public interface ClickListenerInterface {
        void doClose();
    }
}
