// Stand-in for the Baidu map SDK (not served): a marker on a map: its icon is drawn with the anchor on the projected position; a tap on the icon reports it.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws the icon bitmap, or a shared 24-pixel red circle when there is none, with its anchor on
 * the projected position; anchor (0.5,1) at (100,200) gives left 88, top 176; hit widens that
 * rectangle by slop.
 */
public final class Marker extends Overlay {

    private static final int DEFAULT_SIZE = 24;
    private static Bitmap defaultIcon;

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorX;
    private final float anchorY;

    Marker(BaiduMap map, int zIndex, LatLng position, BitmapDescriptor icon, float anchorX, float anchorY) {
        super(map, zIndex);
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /** The very LatLng given to MarkerOptions.position. */
    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    private Bitmap bitmap() {
        if (icon != null && icon.getBitmap() != null) {
            return icon.getBitmap();
        }
        synchronized (Marker.class) {
            if (defaultIcon == null) {
                defaultIcon = Bitmap.createBitmap(DEFAULT_SIZE, DEFAULT_SIZE, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                new Canvas(defaultIcon).drawCircle(DEFAULT_SIZE / 2f, DEFAULT_SIZE / 2f, DEFAULT_SIZE / 2f, paint);
            }
            return defaultIcon;
        }
    }

    /** The icon's rectangle in view pixels. */
    RectF screenRect() {
        Bitmap bitmap = bitmap();
        double[] xy = map.latLngToScreen(position);
        float left = (float) (xy[0] - anchorX * bitmap.getWidth());
        float top = (float) (xy[1] - anchorY * bitmap.getHeight());
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    boolean hit(float x, float y, float slop) {
        RectF r = screenRect();
        return x >= r.left - slop && x <= r.right + slop && y >= r.top - slop && y <= r.bottom + slop;
    }

    @Override
    void draw(Canvas canvas) {
        RectF r = screenRect();
        canvas.drawBitmap(bitmap(), r.left, r.top, null);
    }
}
