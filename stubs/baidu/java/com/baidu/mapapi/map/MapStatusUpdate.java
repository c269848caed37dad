// Stand-in for the Baidu map SDK (not served): one change of the map status (scroll by pixels or a new status).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    static final int SCROLL_BY = 1;
    static final int NEW_STATUS = 2;

    final int kind;
    final int xPixel;
    final int yPixel;
    final MapStatus status;

    MapStatusUpdate(int kind, int xPixel, int yPixel, MapStatus status) {
        this.kind = kind;
        this.xPixel = xPixel;
        this.yPixel = yPixel;
        this.status = status;
    }
}
