package com.example.sangongc.overlayutil;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Driving route from the device to a task's station (check-in and task detail screens).
 */
public class TaskInDrivingRouteOverlay extends RouteOverlay {

    public TaskInDrivingRouteOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap, context, 0xFF3385FF, null);
    }

    public void setData(DrivingRouteLine routeLine) {
        setRouteLine(routeLine);
    }
}
