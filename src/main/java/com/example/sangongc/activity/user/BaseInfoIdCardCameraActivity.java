/*
 * Takes one side of the ID card and passes the cropped result back to the caller. On first
 * creation it opens the camera, which writes the photo to a per-side file in the app's external
 * files directory. When a photo arrives, the file path goes to PhotoCutActivity. When that screen
 * answers with CUT_DONE, its data intent is returned under BASE_ID_CARD_CODE. Every other outcome
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.example.sangongc.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;

import java.io.File;

/**
 * @description 拍摄身份证：相机拍照，裁剪上传后把结果交回身份认证页
 */
public class BaseInfoIdCardCameraActivity extends BaseActivity {
    /** The result BaseInfoActivity reads (BASE_ID_CARD_CODE). */
    public static final int BASE_ID_CARD_CODE = 1001;
    /**
     * Request codes for the two child screens; CUT_DONE is the result code PhotoCutActivity must
     * answer with for the crop to count.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CUT_PHOTO = 2;
    private static final int CUT_DONE = 1004;
    /**
     * Read from the "type" extra. Only "front" picks the front title; any other value, null
     * included, is treated as the back.
     */
    private String side;
    private File photo;

    public static Intent buildIntent(Context context, String side) {
        Intent intent = new Intent(context, BaseInfoIdCardCameraActivity.class);
        intent.putExtra("type", side);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_card_camera);
        initTitleView();
        side = getIntent().getStringExtra("type");
        header_title.setText("front".equals(side) ? "拍摄身份证正面" : "拍摄身份证反面");
        left_view.setImageResource(R.drawable.gr_9_fh);
        // One file per side, e.g. "idcard_front.jpg", so a retake of the same side overwrites the
        // earlier photo.
        photo = new File(getExternalFilesDir(null), "idcard_" + side + ".jpg");
        // When the activity is recreated, the camera is not launched again; the photo file is
        // rebuilt from the same extra, so the pending result still finds it.
        if (savedInstanceState == null) {
            // The photo goes to a file of the app's through a file:// uri, which the VM policy
            // would otherwise refuse to hand to the camera app.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File.length() is 0 for a missing or empty file, so a camera that reported success
        // without writing is treated as cancelled.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && photo.length() > 0) {
            Intent intent = new Intent(this, PhotoCutActivity.class);
            intent.putExtra("imageUrl", photo.getPath());
            intent.putExtra("type", side);
            startActivityForResult(intent, CUT_PHOTO);
        } else if (requestCode == CUT_PHOTO && resultCode == CUT_DONE) {
            // Passes the crop screen's data intent on unchanged; its contents are whatever
            // PhotoCutActivity put there.
            setResult(BASE_ID_CARD_CODE, data);
            finish();
        } else {
            // Covers a cancelled camera, a cancelled crop, an empty photo and any other result
            // code.
            finish();
        }
    }
}
