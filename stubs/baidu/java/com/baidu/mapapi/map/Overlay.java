// Stand-in for the Baidu map SDK (not served): something shown on a map (a Marker or a Polyline), drawn over the background in zIndex order.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

    final BaiduMap map;
    final int zIndex;

    Overlay(BaiduMap map, int zIndex) {
        this.map = map;
        this.zIndex = zIndex;
    }

    /** Draws this overlay on the map view's canvas. */
    abstract void draw(Canvas canvas);
}
