// Stand-in for the Baidu search SDK (not served): one step of a route line, a polyline of way points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class RouteStep {

    private final List<LatLng> wayPoints;

    protected RouteStep(List<LatLng> wayPoints) {
        this.wayPoints = Collections.unmodifiableList(wayPoints);
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
