/*
 * Shows the cached user's mobile number, a star rating and the verification state, and offers
 * logout. onCreate sets up the header and binds the views. onResume reads "userInfo" from mCache
 * again each time, so changes made on other screens show up when the user comes back. The
 * verification row opens BaseInfoActivity only while the cached user is unverified.
 */
package com.example.sangongc.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.assembly.RatingBar;
import com.example.sangongc.net.httpclient.LogoutHttpClient;
import com.example.sangongc.vo.UserInfo;

import java.io.IOException;

public class MineActivity  extends BaseActivity{

    private LinearLayout rz_layout;
    private TextView mine_mobile;
    private RatingBar mine_xj;
    private TextView logout_btn;
    private TextView rz_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // initView styles header_layout, header_title, left_view and right_view, so initTitleView
        // runs before it.
        initTitleView();
        initView();
        initListener();
    }

    // 初始化视图控件
    private void initView(){
        header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
        header_title.setText("个人中心");
        left_view.setImageResource(R.drawable.gr_9_fh);
        right_view.setVisibility(View.GONE);
        rz_layout = findViewById(R.id.rz_layout);
        mine_mobile = findViewById(R.id.mine_mobile);
        mine_xj  = findViewById(R.id.mine_xj);
        logout_btn = findViewById(R.id.logout_btn);
        rz_text = findViewById(R.id.rz_text);
    }
    private void initListener(){
        // While the user is unverified, initData replaces this listener.
        rz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The logout request runs on a worker thread. logout() below runs at once and does
                // not wait for its outcome; the client takes the session values before they go.
                final LogoutHttpClient  client = new LogoutHttpClient(MineActivity.this);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 请求联网
                        try {
                            client.request();
                        } catch (IOException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }).start();
                logout(MineActivity.this );
            }
        });
    }
    private  void  initData(){
        UserInfo userInfo =(UserInfo) mCache.getAsObject("userInfo");
        // Without cached user info the views keep their layout defaults.
        if(userInfo==null){
            return;
        }
        mine_mobile.setText(userInfo.getMobile());
        // Stars are half the value by integer division, for example 8 gives 4 and 7 gives 3. A
        // null or zero value shows 3 stars.
        if(userInfo.getEvaluateValue()!=null&&userInfo.getEvaluateValue().intValue()!=0){
            mine_xj.setStar(userInfo.getEvaluateValue().intValue()/2);
        }else{
            mine_xj.setStar(3.0F);
        }
        if(userInfo.isHasReal()){
            rz_text.setText("已认证");
            // A tap opens nothing, also when the user was verified after the listener below was set.
            rz_layout.setOnClickListener(null);
        }else{
            rz_text.setText("未认证");
            // This listener is set only while the user is unverified.
            rz_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineActivity.this,BaseInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the data on every return to this
        // screen.
        initData();
    }
}
