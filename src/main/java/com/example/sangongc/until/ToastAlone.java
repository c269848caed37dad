package com.example.sangongc.until;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts through one shared Toast, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastAlone {

    private static Toast sToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastAlone() {
    }

    /**
     * Shows text for duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG). Safe to call from any
     * thread; the toast is always shown on the main thread.
     */
    public static void showToast(Context context, final String text, final int duration) {
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, text, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, text, duration);
                }
            });
        }
    }

    private static void show(Context context, String text, int duration) {
        if (sToast == null) {
            sToast = Toast.makeText(context, text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        sToast.show();
    }
}
