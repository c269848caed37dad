package com.example.sangongc.assembly;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.example.sangongc.image.ZAsyncImageLoader;

import java.io.IOException;

/**
 * An ImageView that can also show a remote image: setImageURL loads it through the app's image
 * loader and sets the bitmap on the main thread. A failed load leaves the current image.
 */
public class MyImageView extends ImageView {

    private static final String TAG = "MyImageView";
    private static final ZAsyncImageLoader LOADER = new ZAsyncImageLoader();

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(String url) {
        Drawable cached = LOADER.loadDrawable(url, null, new ZAsyncImageLoader.OnImageLoadListener() {
            @Override
            public void onLoaded(Drawable d, String imageUrl, String tag) {
                setImageBitmap(((BitmapDrawable) d).getBitmap());
            }

            @Override
            public void onFailed(IOException e, String imageUrl, String tag) {
                Log.w(TAG, "cannot load " + imageUrl, e);
            }
        });
        if (cached != null) {
            setImageBitmap(((BitmapDrawable) cached).getBitmap());
        }
    }
}
