// Stand-in for the Baidu search SDK (not served): one step of a route line, a polyline of way points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteStep {

    private final List<LatLng> wayPoints;
    private final int distance;

    /** The step along the given way points; its distance is the sum of their DistanceUtil legs, in metres. */
    protected RouteStep(List<LatLng> wayPoints) {
        this.wayPoints = Collections.unmodifiableList(new ArrayList<>(wayPoints));
        double sum = 0;
        for (int i = 1; i < wayPoints.size(); i++) {
            sum += DistanceUtil.getDistance(wayPoints.get(i - 1), wayPoints.get(i));
        }
        this.distance = (int) Math.round(sum);
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }
}
