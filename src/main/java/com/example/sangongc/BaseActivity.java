/*
 * Base screen that keeps the shared state of every page. onCreate opens the ACache store and
 * records the screen size, so subclasses must call super.onCreate before using mCache. After
 * setContentView, a subclass calls initTitleView to bind the shared title bar. Login state lives
 * in the cache under token0, token1 and userInfo: isLogin reads these keys and logout removes
 * them. The toast and progress-dialog helpers hop to the UI thread themselves, so worker threads
 * may call them directly.
 */
package com.example.sangongc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sangongc.activity.MainActivity;
import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.until.ACache;
import com.example.sangongc.until.StringUtil;

/**
 * @description 所有页面的基类：标题栏、缓存、提示框、登录状态
 */
public class BaseActivity extends Activity {
    /**
     * Only SUCCESS_CODE is compared here, in isSuccessNet, against the code of a BaseResponse.
     */
    public static final int SUCCESS_CODE = 200;
    public static final int NOT_LOGIN = 401;
    public static final int OTHER_LOGIN = 402;
    /**
     * Both the request code and the result code of the work-type screen.
     */
    public static final int ADD_WORK_TYPE_SELECT_POST_CODE = 100;

    protected View header_layout;
    protected TextView header_title;
    protected ImageView left_view;
    protected ImageView right_view;
    protected ImageView main_left_view;
    protected ImageView header_img;
    protected TextView msg_count;

    /**
     * Null until onCreate runs, so isLogin and logout need the activity to have been created
     * first.
     */
    public ACache mCache;
    /**
     * Pixel size read once in onCreate; nothing in this class updates it later.
     */
    protected int mScreenW;
    protected int mScreenH;

    /**
     * Created on first use and then reused by every later show call; it is only touched inside
     * runOnUiThread.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenW = metrics.widthPixels;
        mScreenH = metrics.heightPixels;
    }

    /**
     * Binds the title bar included from title_bar.xml; the back arrow closes the screen.
     */
    protected void initTitleView() {
        // Must run after setContentView with a layout that contains these ids; a missing left_view
        // makes the listener line below throw a NullPointerException.
        header_layout = findViewById(R.id.header_layout);
        header_title = findViewById(R.id.header_title);
        left_view = findViewById(R.id.left_view);
        right_view = findViewById(R.id.right_view);
        main_left_view = findViewById(R.id.main_left_view);
        header_img = findViewById(R.id.header_img);
        msg_count = findViewById(R.id.msg_count);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean isLogin() {
        // All three parts must be present, so a blank token or a missing user object counts as
        // logged out.
        return StringUtil.isNotBlank(mCache.getAsString("token0")) && StringUtil.isNotBlank(mCache.getAsString("token1"))
                && mCache.getAsObject("userInfo") != null;
    }

    public boolean isSuccessNet(BaseResponse response) {
        // A null response counts as a failure rather than throwing.
        return response != null && response.getCode() == SUCCESS_CODE;
    }

    public void showMsg(String msg) {
        showToast(msg);
    }

    public void showToast(final String msg) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, which lets
        // worker threads show messages.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing a dialog window for a finishing or destroyed activity can throw, so the
                // request is dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(msg);
                // A second call while the dialog is visible only replaces its message.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that never showed, is already hidden, or belongs to a destroyed
                // activity is left alone.
                if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Forgets the session and the cached user, then shows the home screen logged out.
     */
    public void logout(final Context context) {
        // The session is cleared first, so isLogin returns false even when no navigation follows.
        mCache.remove("token0");
        mCache.remove("token1");
        mCache.remove("userInfo");
        // When the caller is already the home screen, only the cache is cleared and no new screen
        // is started.
        if (context instanceof MainActivity) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // NEW_TASK together with CLEAR_TASK drops the back stack, so the back key cannot
                // return to screens opened while logged in.
                startActivity(MainActivity.buildIntent(context)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel; for example, 12 dp at density 3.0 gives 36 px, and at
        // density 1.5 gives 18 px.
        return Math.round(dpValue * getResources().getDisplayMetrics().density);
    }

    public int px2dip(float pxValue) {
        return Math.round(pxValue / getResources().getDisplayMetrics().density);
    }
}
