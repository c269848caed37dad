// Stand-in for the Baidu map SDK (not served): one change of the map status (scroll by pixels, new centre or new status).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    static final int SCROLL_BY = 1;
    static final int NEW_LATLNG = 2;
    static final int NEW_STATUS = 3;

    final int kind;
    final int xPixel;
    final int yPixel;
    final LatLng latLng;
    final MapStatus status;

    MapStatusUpdate(int kind, int xPixel, int yPixel, LatLng latLng, MapStatus status) {
        this.kind = kind;
        this.xPixel = xPixel;
        this.yPixel = yPixel;
        this.latLng = latLng;
        this.status = status;
    }
}
