// Stand-in for the Baidu search SDK (not served): the point (and POI radius) to reverse-geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    /** POI radius in metres when none is set. */
    static final int DEFAULT_RADIUS = 1000;

    private LatLng location;
    private int radius = DEFAULT_RADIUS;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** Metres within which POIs are listed. */
    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    LatLng getLocation() {
        return location;
    }

    int getRadius() {
        return radius;
    }
}
