// Stand-in for the Baidu map SDK (not served): options of a polyline (points, width in pixels, colour, zIndex).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of a list of at least 2 points, and createOverlay throws if none was set; width
 * defaults to 5, colour to opaque black.
 */
public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private int zIndex;

    public PolylineOptions() {
    }

    /** At least 2 points. */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (points == null) {
            throw new IllegalStateException("polyline points not set");
        }
        return new Polyline(map, zIndex, points, width, color);
    }
}
