/*
 * Runs an identity-verification screen where the user enters a name and ID number and scans the
 * front and back of an ID card through BaseInfoIdCardCameraActivity before submitting. Scan
 * results arrive in onActivityResult, which fills the fields, sets the two photo flags and stages
 * everything in the private "id_card" preferences that onCreate reads back, so a recreated screen
 * keeps its scans. Submitting checks both fields and both flags, then posts the name and number
 * from a worker thread; on success the cached user is marked as verified and the screen closes.
 */
package com.example.sangongc.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.assembly.MyImageView;
import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.net.httpclient.PostAuthcClient;
import com.example.sangongc.net.request.AuthcRequest;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.until.ToastAlone;
import com.example.sangongc.vo.UserInfo;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText BaseName,BaseIdCard;
    private Button BaseBtn;

    private UserInfo userInfo;
    /**
     * Request codes that tell onActivityResult which side of the card a camera result belongs to.
     */
    private static int IDCARD_FACE_TYPE = 1;
    private static int IDCARD_BACK_TYPE = 2;
    /**
     * Result code the camera screen must return for a scan to be taken; any other result code
     * leaves the form unchanged.
     */
    private static int BASE_ID_CARD_CODE = 1001;

    /**
     * Both flags must be true before the submit button sends anything; they are set only by camera
     * results or restored from preferences.
     */
    private Boolean idcard_face_enable = false;
    private Boolean idcard_back_enable = false;

    private MyImageView zheng_img,bei_img;
    private LinearLayout idcard_face,idcard_back;
    private ScrollView baseScroll;

    private SharedPreferences sharedPreferences;
    /**
     * Shared editor: onActivityResult stages values in it, and those values are written out by the
     * commit at the end of onActivityResult or before the camera is launched.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        // initTitleView has to run before initView, which uses the header views; initView in turn
        // has to run before the restore below, which writes into the views it looks up.
        initTitleView();
        initView();
        // Starts the form scrolled to the top.
        baseScroll.smoothScrollTo(0,0);

        sharedPreferences= getSharedPreferences("id_card", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Missing keys give empty strings, so a first visit shows empty fields and keeps the
        // layout's default images.
        BaseName.setText(sharedPreferences.getString("name",""));
        BaseIdCard.setText(sharedPreferences.getString("idcard",""));
        String z_img = sharedPreferences.getString("z_img","");
        if(StringUtil.isNotBlank(z_img)){
            zheng_img.setImageURI(Uri.parse(z_img));
        }

        String b_img = sharedPreferences.getString("b_img","");
        if(StringUtil.isNotBlank(b_img)){
            bei_img.setImageURI(Uri.parse(b_img));
        }

        // Restoring the flags lets a rebuilt screen submit without scanning again.
        idcard_face_enable = sharedPreferences.getBoolean("idcard_face_enable",false);
        idcard_back_enable = sharedPreferences.getBoolean("idcard_back_enable",false);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wipes the staged form when the screen is left for good, so the next visit starts empty.
        // A screen destroyed only to be recreated keeps it for onCreate. The back arrow also
        // wipes it before finishing.
        if (isFinishing()) {
            editor = sharedPreferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Looks up the views, wires the click listeners, the two input filters and the keyboard-driven
     * scrolling, and sets up the back arrow.
     */
    public  void initView(){
        header_title.setText("身份认证");
        left_view.setImageResource(R.drawable.gr_9_fh);
        header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));

        baseScroll = findViewById(R.id.base_scroll);

        zheng_img = findViewById(R.id.zheng_img);
        bei_img = findViewById(R.id.bei_img);

        idcard_face = findViewById(R.id.idcard_face);
        idcard_back = findViewById(R.id.idcard_back);
        idcard_face.setOnClickListener(this);
        idcard_back.setOnClickListener(this);

        BaseName = findViewById(R.id.base_name);
        BaseIdCard = findViewById(R.id.base_idCard);
        BaseBtn = findViewById(R.id.base_btn);
        BaseBtn.setOnClickListener(this);

        BaseName.addTextChangedListener(new NameEditChangeLister());
        BaseIdCard.addTextChangedListener(new IdCardEditChangeLister());

        // Runs on every layout pass of the window, so the scroll position follows the keyboard as
        // it opens and closes.
        BaseName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Height of the root view minus the bottom of the visible frame; for example, a
                // root of 2000 with a visible bottom of 1200 gives 800, which counts as the
                // keyboard being shown and scrolls to y 1400. A negative value scrolls nowhere.
                int keyH = getWindow().getDecorView().getRootView().getHeight()-r.bottom;

                if(keyH>0){//软键盘弹出的时候
                    baseScroll.smoothScrollTo(0,1400);
                }else if(keyH ==0){//软键盘隐藏的时候
                    baseScroll.smoothScrollTo(0,0);
                }
            }
        });

        // Clears the staged form before finishing, so the next visit starts empty even before
        // onDestroy runs.
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.base_btn){
            // Checks run in order: name, then ID number, then both photos, and only the first
            // failing check shows a toast. Text that is empty after trimming counts as missing.
            if(BaseName.getText().toString().trim() == null || BaseName.getText().toString().trim().equals("")){
                ToastAlone.showToast(this,"您的姓名不能为空",Toast.LENGTH_SHORT);
            }else if(BaseIdCard.getText().toString().trim() == null ||
                    BaseIdCard.getText().toString().trim().equals("")){
                ToastAlone.showToast(this,"您的身份证不能为空",Toast.LENGTH_SHORT);
            }else if(idcard_face_enable && idcard_back_enable){
                // Blocks repeated taps while a request is running; the runOnUiThread block at the
                // end of the worker makes the button clickable again.
                BaseBtn.setClickable(false);
                showProgressDialog();
                // The blocking client.request call runs on its own thread rather than on the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AuthcRequest authcRequest = new AuthcRequest( BaseName.getText().toString().trim(),
                                BaseIdCard.getText().toString().trim());
                        PostAuthcClient client = new PostAuthcClient(BaseInfoActivity.this);
                        client.setRequestBody(authcRequest);
                        try {
                            BaseResponse baseResponse = client.request(BaseResponse.class);
                            if(baseResponse != null ){
                                // On success the cached "userInfo" object is marked as verified
                                // and stored again under the same key; if nothing is cached, the
                                // cache is left untouched.
                                if(isSuccessNet(baseResponse)){
                                    dismissProgressDialog();
                                    UserInfo cachedUser = (UserInfo)mCache.getAsObject("userInfo");
                                    if(cachedUser != null){
                                        cachedUser.setHasReal(true);
                                        mCache.put("userInfo",cachedUser);
                                    }
                                    showMsg("实名认证成功");
                                    // Only a caller that passed backType "workDateil" gets result
                                    // code 1002 with the extra "workDateil" set to "true"; any
                                    // other caller gets no result set before finish.
                                    String backType = getIntent().getStringExtra("backType");
                                    if(StringUtil.isNotBlank(backType) && backType.equals("workDateil")){
                                        Intent intent = new Intent();
                                        intent.putExtra("workDateil","true");
                                        setResult(1002,intent);
                                        finish();
                                    }else{
                                        finish();
                                    }

                                }else{
                                    dismissProgressDialog();
                                    // On failure the server's own message is shown; a null
                                    // response or an IOException shows the generic error text
                                    // instead.
                                    showMsg(baseResponse.getMsg());
                                }
                            }else{
                                dismissProgressDialog();
                                showMsg("发生错误");
                            }
                        } catch (IOException e) {
                            dismissProgressDialog();
                            showMsg("发生错误");
                            e.printStackTrace();
                        }
                        // The request is over: after a failure the user can tap again (after a
                        // success the screen is already closing).
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseBtn.setClickable(true);
                            }
                        });
                    }
                }).start();
            }else {
                ToastAlone.showToast(this,"您的身份证正面照或者反面照未上传",Toast.LENGTH_SHORT);
            }
        }else if(v.getId() == R.id.idcard_face){
            // Writes out whatever is staged in the editor before the camera screen takes over.
            editor.commit();
            startActivityForResult(BaseInfoIdCardCameraActivity.buildIntent(this, "front"), IDCARD_FACE_TYPE);
        }else if(v.getId() == R.id.idcard_back){
            editor.commit();
            startActivityForResult(BaseInfoIdCardCameraActivity.buildIntent(this, "back"), IDCARD_BACK_TYPE);
        }
    }
    /**
     * Strips characters listed in compileExChar from the name field as they are typed.
     * beforeTextChanged records where the change starts and how many characters it inserts.
     */
    class NameEditChangeLister implements TextWatcher{
        private  int editEnd;
        private  int editStart;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            editStart = start;
            editEnd = after;
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isExChar = compileExChar(s.toString());
            if(isExChar){
                // Drops the last character of what was just entered. The deletion fires this
                // watcher again, so trimming goes on backwards until no listed character remains,
                // and the text after the entry stays. For example, "#" typed into "ab" after "a"
                // gives "a#b" and then "ab".
                s.delete(editStart+editEnd-1,editStart+editEnd);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Applies the same trimming as the name watcher to the ID number field, using the insertion
     * start and length recorded in beforeTextChanged.
     */
    class IdCardEditChangeLister implements TextWatcher{
        private  int editEnd;
        private  int editStart;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            editStart = start;
            editEnd = after;
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isExChar = compileExChar(s.toString());
            if(isExChar){
                s.delete(editStart+editEnd-1,editStart+editEnd);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
    /**
     * Returns true when at least one character of str is in the listed set, and then also shows a
     * toast. For example, "ab#" returns true and "ab1" returns false. The pattern is compiled
     * again on every call.
     */
    private Boolean compileExChar(String str){
        String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）" +
                "——+|{}【】‘；：”“’。，、？～]";
        Pattern pattern = Pattern.compile(limitEx);
        Matcher matcher = pattern.matcher(str);
        boolean b = false;
        if(matcher.find()){
            b = true;
            ToastAlone.showToast(this,"不能输入特殊字符",Toast.LENGTH_SHORT);
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A front-side scan can also carry a name and ID number. Each value replaces the field and
        // is staged only when it is not blank, so blank extras keep what is already there.
        if(resultCode == BASE_ID_CARD_CODE && requestCode == IDCARD_FACE_TYPE){

            if(StringUtil.isNotBlank(data.getStringExtra("name"))){
                BaseName.setText(data.getStringExtra("name"));
                editor.putString("name",data.getStringExtra("name"));
            }

            if(StringUtil.isNotBlank(data.getStringExtra("idcard"))){
                BaseIdCard.setText(data.getStringExtra("idcard"));
                editor.putString("idcard",data.getStringExtra("idcard"));
            }

            if(StringUtil.isNotBlank(data.getStringExtra("image"))){
                zheng_img.setImageURL(data.getStringExtra("image"));
                editor.putString("z_img",data.getStringExtra("image"));
            }

            // The flag is set even when the result has no image, so any accepted front-side result
            // counts as uploaded.
            idcard_face_enable =true;
            editor.putBoolean("idcard_face_enable",idcard_face_enable);
        }

        // A back-side result carries only an image; as with the front, the flag is set whether or
        // not the image is present.
        if(resultCode == BASE_ID_CARD_CODE && requestCode == IDCARD_BACK_TYPE){
            if(StringUtil.isNotBlank(data.getStringExtra("image"))){
                bei_img.setImageURL(data.getStringExtra("image"));

                editor.putString("b_img",data.getStringExtra("image"));
            }

            idcard_back_enable =true;
            editor.putBoolean("idcard_back_enable",idcard_back_enable);
        }
        // Written out at once, so a form rebuilt before the next tap still has this scan.
        editor.commit();
    }
}
