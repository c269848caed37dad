/*
 * The url field first holds the source image path and is then overwritten with the crop file path
 * that the upload thread reads. The upload runs on a worker thread and reports to mHandler.
 * Message 1001 sets result code 1004 with the image, idcard and name extras. Message 1002 closes
 * the screen without setting a result.
 */
package com.example.sangongc.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.assembly.CutCoverView;
import com.example.sangongc.net.httpclient.OcrUploadClient;
import com.example.sangongc.net.response.OcrResponse;
import com.example.sangongc.until.BitmapUitls;
import com.example.sangongc.until.Constants;
import com.example.sangongc.vo.OcrUpload;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Crops the image passed as imageUrl and writes the crop to a file. It then uploads that file with
 * the type extra, deletes it and returns the OCR result to the caller.
 */
public class PhotoCutActivity extends BaseActivity {
    private CutCoverView mCoverView;
    private Bitmap mBitmap;
    private String url;
    /**
     * Passed unchanged into the upload request body.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photocut);

        mCoverView = findViewById(R.id.cutCoverView1);

        url = getIntent().getStringExtra("imageUrl");
        type = getIntent().getStringExtra("type");
        mCoverView.setBitmap(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles btn_cancel and btn_done. The done branch writes the crop to disk, shows the progress
     * dialog and starts the upload.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_done:
                mBitmap = mCoverView.savePic();
                String number = getSixRandom();
                // Builds the name from six random digits plus a fixed suffix; digits "042917" give
                // "0429170000000000temp.jpg" in the cache directory. The last argument is
                // 2*1024*1024 = 2097152.
                BitmapUitls.writeBitmapToFile(mBitmap,
                        Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH)
                                +File.separator+number+"0000000000temp.jpg",2*1024*1024);
                // The same path is rebuilt here so upLoad reads the file just written.
                url = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_CACHE_PATH)
                        +File.separator+number+"0000000000temp.jpg";
                showProgressDialog();
                upLoad();


                break;
        }
    }
    /**
     * 产生六位随机数
     */
    public String getSixRandom(){
        // Seeds with the current millisecond and appends six digits from 0 to 9, keeping leading
        // zeros; two calls in the same millisecond return the same string.
        String str = "";
        Random r = new Random(System.currentTimeMillis());
        for (int i = 0; i < 6; i++) {
            str += r.nextInt(10);
        }
        return str;
    }
    //处理Msg
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Intent intent = new Intent();
                    OcrUpload ocrUpload = (OcrUpload) msg.obj;
                    intent.putExtra("image",ocrUpload.getUrl());
                    intent.putExtra("idcard",ocrUpload.getCode());
                    intent.putExtra("name",ocrUpload.getName());
                    // Code 1004 is the value the caller must check for to read the three extras.
                    setResult(1004,intent);
                    finish();
                    // finish() only schedules closing, so the bitmap is still cleared afterwards.
                    mCoverView.clearBitmap();
                    break;
                case 1002:
                    dismissProgressDialog();
                    finish();
                    break;
            }
        }
    };

    //图片上传
    public void upLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OcrUploadClient client = new OcrUploadClient(PhotoCutActivity.this);
                client.setRequestBody(new File(url),type);
                try {
                    OcrResponse response = client.request(OcrResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            // 图片上传成功
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = response.getData();
                            mHandler.sendMessage(msg);
                        } else {
                            // 图片上传失败
                            showMsg(response.getMsg());
                            Message msg = new Message();
                            msg.what = 1002;
                            msg.obj = response.getData();
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        // An empty or unreadable answer fails like a refused upload.
                        showToast("发生错误");
                        mHandler.sendEmptyMessage(1002);
                    }
                } catch (IOException e) {
                    // This path sends no message, so the activity stays open after the dialog
                    // closes.
                    dismissProgressDialog();
                    showToast("发生错误");
                    e.printStackTrace();
                }
                // The crop file was written only for this upload.
                new File(url).delete();
            }
        }).start();
    }



}
