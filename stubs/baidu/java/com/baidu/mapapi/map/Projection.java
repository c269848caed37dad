// Stand-in for the Baidu map SDK (not served): screen pixels <-> LatLng from the map's current centre, zoom and view size (Web Mercator).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** The point under a pixel of the map view (view coordinates). */
    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        return map.screenToLatLng(point.x, point.y);
    }

    /** The pixel of the map view (view coordinates, rounded) over a point. */
    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double[] xy = map.latLngToScreen(latLng);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }
}
