package com.example.sangongc.assembly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.example.sangongc.image.ZAsyncImageLoader;

import java.io.IOException;

/**
 * An ImageView that can also show a remote image: setImageURL downloads it on a worker thread and
 * sets the bitmap on the main thread. A failed download leaves the current image.
 */
public class MyImageView extends ImageView {

    private static final String TAG = "MyImageView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    byte[] data = ZAsyncImageLoader.download(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                } catch (IOException e) {
                    Log.w(TAG, "cannot load " + url, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }
}
