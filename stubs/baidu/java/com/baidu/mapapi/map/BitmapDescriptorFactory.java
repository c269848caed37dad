// Stand-in for the Baidu map SDK (not served): makes marker icons: fromView draws the view as it is at the call, fromResource decodes a drawable, fromBitmap wraps one.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public final class BitmapDescriptorFactory {

    /** Set by every TextureMapView; used when no application context can be found otherwise. */
    static volatile Context lastContext;

    private BitmapDescriptorFactory() {
    }

    /** Draws the view now (measured wrap_content unless it has fixed layout params). */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (lp != null && lp.width > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }
        if (lp != null && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        }
        view.measure(widthSpec, heightSpec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    /** Decodes a drawable resource of the app; null if it does not exist. */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = context();
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        } catch (RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // Not a bitmap file (e.g. an XML drawable): draw it instead.
            Drawable drawable;
            try {
                drawable = context.getResources().getDrawable(resourceId, context.getTheme());
            } catch (RuntimeException e) {
                return null;
            }
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap);
    }

    private static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception e) {
            // fall back to the context of the last map view
        }
        return lastContext;
    }
}
