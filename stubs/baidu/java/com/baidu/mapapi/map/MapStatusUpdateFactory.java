// Stand-in for the Baidu map SDK (not served): builds MapStatusUpdate values (scrollBy, newLatLng, newMapStatus).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Moves the centre by pixels: positive x to the right, positive y down the screen. */
    public static MapStatusUpdate scrollBy(int xPixel, int yPixel) {
        return new MapStatusUpdate(MapStatusUpdate.SCROLL_BY, xPixel, yPixel, null);
    }

    /** Centres the map on a point; the zoom is kept. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return newMapStatus(new MapStatus(latLng, Float.NaN));
    }

    /** Applies the fields set in the status; unset ones (null target, NaN zoom) are kept. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(MapStatusUpdate.NEW_STATUS, 0, 0, status);
    }
}
