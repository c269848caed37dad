// Stand-in for the Baidu map SDK (not served): a line through points on a map, drawn as a stroked path between the projected points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Polyline(BaiduMap map, int zIndex, List<LatLng> points, int width, int color) {
        super(map, zIndex);
        this.points = Collections.unmodifiableList(points);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    @Override
    void draw(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            double[] xy = map.latLngToScreen(points.get(i));
            if (i == 0) {
                path.moveTo((float) xy[0], (float) xy[1]);
            } else {
                path.lineTo((float) xy[0], (float) xy[1]);
            }
        }
        canvas.drawPath(path, paint);
    }
}
