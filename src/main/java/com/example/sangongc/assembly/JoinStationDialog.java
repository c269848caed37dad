package com.example.sangongc.assembly;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.sangongc.R;

/**
 * Notice shown after the user applied to join a station: "报名成功，请等待处理" with a
 * "知道了" button that calls doJxAdd. The caller dismisses the dialog there. Cancelling with the
 * back key also calls doJxAdd.
 */
public class JoinStationDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public JoinStationDialog(Context context, int theme) {
        super(context, theme);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doJxAdd();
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
        setContentView(R.layout.dialog_join_station);

        Button confirm = findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doJxAdd();
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface ClickListenerInterface {
        void doJxAdd();
    }
}
