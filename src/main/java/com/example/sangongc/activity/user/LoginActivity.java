/*
 * Signs a user in with a mobile number and a six-character code. Two text watchers enable the
 * code-request control and the login button as the user types. A tap on the code control sends a
 * code request on a worker thread; on success it posts a message to mHandler, which starts a
 * 60-second countdown on the main thread. A login tap sends the number and code on a worker thread
 * and caches the returned user info in mCache under "userInfo". It then returns to the caller when
 * a backType extra was given, or opens the main screen in a fresh task.
 */
package com.example.sangongc.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.activity.MainActivity;
import com.example.sangongc.net.httpclient.LoginHttpClient;
import com.example.sangongc.net.httpclient.SendCodeHttpClient;
import com.example.sangongc.net.request.LoginRequest;
import com.example.sangongc.net.request.SendCodeRequest;
import com.example.sangongc.net.response.SendCodeResponse;
import com.example.sangongc.net.response.UserResponse;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.vo.UserInfo;

import java.io.IOException;

public class LoginActivity extends BaseActivity{
    private ScrollView loginScrollView;
    private TextView userXy2;
    private ImageView img_back;
    private EditText loginMobile;
    private EditText loginCode;
    private TextView getCode;
    private Button loginBtn;
    /**
     * Created by mHandler on the first successful code request and reused for later ones; it is
     * cancelled in onDestroy.
     */
    private Count mCount;
    /**
     * Replaced in onCreate by the launching intent's "backType" extra, which is null when the
     * intent lacks it. A non-blank value makes a successful login go back to the caller instead of
     * opening the main screen, and it is passed on to BaseInfoActivity.
     */
    private String  backType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // On API 21 and up the next block clears this translucent flag again and draws a
        // transparent status bar behind full-screen layout instead, so the flag only takes effect
        // on API 19 and 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
        backType = getIntent().getStringExtra("backType");
        // initListener attaches listeners to the views that initView looks up, so this order is
        // required.
        initView();
        initListener();
    }

    private  void  initView(){
        // 判断用户是否已经登录
        // 1 没有登录
        // 2 已登录
        if(isLogin()){
            // The user counts as logged in only when both tokens and the cached userInfo exist.
            // This screen closes; setup continues below either way, so the views are still bound.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
        loginScrollView = findViewById(R.id.login_scroll);
        loginMobile = findViewById(R.id.login_mobile);
        loginCode = findViewById(R.id.login_code);
        userXy2 = findViewById(R.id.user_xy2);
        getCode  = findViewById(R.id.get_code);
        img_back  = findViewById(R.id.img_back);
        // Underlines userXy2's text, marking it as the tappable link that opens SanGongXyActivity.
        userXy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userXy2.getPaint().setAntiAlias(true);
        loginBtn  = findViewById(R.id.login_btn);
    }

    private void  initListener(){
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check runs before the format check, so an empty field gets the "cannot
                // be empty" message rather than the "wrong number" one.
                if(StringUtil.isBlank(loginMobile.getText().toString())||StringUtil.isBlank(loginCode.getText().toString())){
                    showToast("手机号和验证码不能为空");
                }else{
                    // The field values are read here on the main thread, and the worker thread
                    // below uses only these copies.
                    String mobile = loginMobile.getText().toString();
                    String code  = loginCode.getText().toString();
                   if(!isMobileNO(mobile)){
                       showToast("手机号有误");
                   }else{
                       showProgressDialog("正在登录.....");
                       new Thread(new Runnable() {
                           @Override
                           public void run() {
                               // 请求联网
                               LoginRequest request = new LoginRequest(mobile, code);
                               LoginHttpClient  client = new LoginHttpClient(LoginActivity.this);
                               client.setRequestBody(request);
                               UserResponse response = null;
                               try {
                                   response = client.request(UserResponse.class);
                                   if(null != response){
                                       // The user info is cached before any navigation, so the
                                       // next screen can read it from mCache.
                                       if(isSuccessNet(response)){
                                           dismissProgressDialog();
                                           UserInfo userInfo = response.getData();
                                           mCache.put("userInfo",userInfo);
                                           // Three outcomes. With backType set and the user
                                           // verified, the screen closes back to the caller. With
                                           // backType set and the user unverified,
                                           // BaseInfoActivity opens with request code 1001, whose
                                           // result onActivityResult handles. Without backType,
                                           // the main screen opens.
                                           if(StringUtil.isNotBlank(backType)){
                                               if(userInfo.isHasReal()){
                                                   finish();
                                               }else{
                                                   Intent intent = new Intent(LoginActivity.this,BaseInfoActivity.class );
                                                   intent.putExtra("backType",backType);
                                                   startActivityForResult(intent,1001);
                                               }

                                           }else{
                                               // 跳转到主界面
                                               Intent intent = MainActivity.buildIntent(getApplicationContext()).setFlags(
                                                       Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                               startActivity(intent);
                                           }

                                       }else{
                                           dismissProgressDialog();
                                           showMsg(response.getMsg());
                                       }
                                   }else{
                                       dismissProgressDialog();
                                       showToast("发生错误");
                                   }
                               } catch (IOException e) {
                                   dismissProgressDialog();
                                   showToast("发生错误");
                                   e.printStackTrace();
                               }
                           }

                       }).start();
                   }
                }
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same checks the mobile watcher uses, so a tap on an enabled control always
                // passes them.
                if(StringUtil.isNotBlank(loginMobile.getText().toString())&& isMobileNO(loginMobile.getText().toString())){
                    final String mobile = loginMobile.getText().toString();
                     new Thread(new Runnable() {
                         @Override
                         public void run() {
                             SendCodeRequest  request = new SendCodeRequest(mobile, "CLIENT_LOGIN");
                             SendCodeHttpClient  client = new SendCodeHttpClient(LoginActivity.this);
                             client.setRequestBody(request);
                             SendCodeResponse  response = null;
                             try {
                                 response = client.request(SendCodeResponse.class);
                                 if(null !=response){
                                     if(isSuccessNet(response)){

                                         // The countdown changes views, so it is posted to
                                         // mHandler on the main thread. The value 1001 is the only
                                         // what code mHandler acts on.
                                         Message message = new Message();
                                         message.what = 1001;
                                         mHandler.sendMessage(message);
                                     }else{
                                         showMsg(response.getMsg());
                                     }
                                 }
                             } catch (IOException e) {
                                 dismissProgressDialog();
                                 showToast("发生错误");
                                   e.printStackTrace();
                             }
                         }
                     }).start();
                }else{
                    showToast("手机号码有误");
                }
            }
        });
        // 手机号输入框
        loginMobile.addTextChangedListener(new MobileEditChangeLister());
        // 验证码输入框
        loginCode.addTextChangedListener(new CodeEditChangeLister());
        // Starts with the form scrolled to the top.
        loginScrollView.smoothScrollTo(0,0);
        loginMobile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r.bottom is the bottom of the visible window area, and its gap to the root view
                // height is the covered part, such as an open soft keyboard. Example: root 1920
                // and visible bottom 1100 give 820, so the form scrolls to 273. A gap of zero
                // scrolls back to the top; a negative gap changes nothing.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 0) {
                    loginScrollView.smoothScrollTo(0,heightDifference/3);
                } else if (heightDifference == 0) {
                    loginScrollView.smoothScrollTo(0,0);
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
        userXy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(LoginActivity.this,SanGongXyActivity.class);
                startActivity(intent);
            }
        });
    }
    class MobileEditChangeLister implements TextWatcher{
       private  int editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               editEnd = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 监听字符的输入情况
        // 手机号必须输入完成才可以点击获取验证码
        @Override
        public void afterTextChanged(Editable s) {

            // Any length but 11 disables the code control and the login button and clears the code
            // field. Clearing the code field runs CodeEditChangeLister with empty text, so
            // deleting one digit from a valid number also discards the typed code.
            if(s.toString().length()!=11){
                getCode.setEnabled(false);
                getCode.setTextColor(Color.parseColor("#AAADAC"));
                loginCode.setText(null);
                loginBtn.setAlpha(0.3F);
                loginBtn.setEnabled(false);
            }
            // 判断手机号码是否正确
            if(s.toString().length()==11){
              // An 11-character entry that fails isMobileNO only shows a toast; the controls stay
              // disabled from the check above.
              if(!isMobileNO(s.toString())){
                  showToast("请输入正确的手机号码");
              }
            }
            // Only an 11-character number that passes isMobileNO enables the code control.
            if(s.toString().length()==11&&isMobileNO(s.toString()))
            {
                getCode.setEnabled(true);
                getCode.setTextColor(Color.parseColor("#404242"));
            }
        }
    };
    class  CodeEditChangeLister implements  TextWatcher{
        private int editEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            editEnd = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
           // A code typed before a valid number exists loses its last character. setText runs this
           // watcher again with the shorter text, and the condition stops holding once the text is
           // empty.
           if(s.toString().length()>0&&!isMobileNO(loginMobile.getText().toString())){
               showToast("请先输入正确的手机号码");
               loginCode.setText(s.toString().substring(0,s.toString().length()-1));
               loginCode.setSelection(editEnd);
           }
            // Login is enabled only at exactly six characters with a valid number; the check below
            // disables it at any other length.
            if(s.toString().length()==6&& isMobileNO(loginMobile.getText().toString())){
                loginBtn.setEnabled(true);
                loginBtn.setAlpha(1F);
            }
            if(s.toString().length()!=6){
                loginBtn.setEnabled(false);
                loginBtn.setAlpha(0.3F);
            }
        }
    };
    class  Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds by integer division, for example 59400 ms as "59秒".
            getCode.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // The control is enabled again only if StringUtil.isMobileNum accepts the number now
            // in the field; otherwise it stays greyed out.
            getCode.setText("重新获取");
            if(StringUtil.isMobileNum(loginMobile.getText().toString())){
                getCode.setTextColor(Color.parseColor("#404242"));
                getCode.setEnabled(true);
            }else{
                getCode.setTextColor(Color.parseColor("#AAADAC"));
                getCode.setEnabled(false);
            }
        }
    }
    // 接收是否需要 返回当前页面 标识
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null, so the extra is read only when it exists. The screen closes only for
        // request 1001 (BaseInfoActivity opened after login), result 1002, and a "workDateil"
        // extra equal to "true".
        String workDetail = data != null ? data.getStringExtra("workDateil") : null;
        if(requestCode==1001&&resultCode==1002){
            if(StringUtil.isNotBlank(workDetail)){
                    if(workDetail.equals("true")){
                         finish();
                    }
            }
        }
    }

    public static boolean isMobileNO(String mobile) {
        // A blank value returns false before the pattern is applied.
        if (StringUtil.isBlank(mobile)) {
            return false;
        }
        // Accepts exactly 11 digits with a leading 1, e.g. "12345678901"; a 10-digit or 12-digit
        // string fails.
        return mobile.matches("^(1[0-9][0-9])\\d{8}$");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume disables the buttons that the fields do not allow. With a valid number (and
        // a 6-character code for login) they keep what the watchers or the countdown set.
        if(!isMobileNO(loginMobile.getText().toString())||loginCode.getText().toString().length()!=6){
            loginBtn.setAlpha(0.3F);
            loginBtn.setEnabled(false);
        }
        if(!isMobileNO(loginMobile.getText().toString())){
            getCode.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so it no longer holds or updates it.
        if(mCount!=null){
            mCount.cancel();
        }
    }

    /**
     * Built as a field initializer while the activity is created, so it handles messages on the
     * main thread, where changing views is allowed.
     */
    private  Handler  mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1001){
                getCode.setTextColor(Color.parseColor("#AAADAC"));
                getCode.setEnabled(false);
                // The timer is created once and reused. start() on the same timer begins again
                // from 60 seconds.
                if(mCount==null){
                    mCount = new Count(60000, 1000);
                }
                mCount.start();
            }
        }
    };
}
