package com.example.sangongc.overlayutil;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Driving route to a station of the home list: the end marker carries the station's number
 * (list position + 1, as on the home map).
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap, Context context, Integer position) {
        super(baiduMap, context, 0xFF3385FF, position);
    }

    public void setData(DrivingRouteLine routeLine) {
        setRouteLine(routeLine);
    }
}
