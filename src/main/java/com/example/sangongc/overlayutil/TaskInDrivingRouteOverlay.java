package com.example.sangongc.overlayutil;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Driving route from the device to a task's station (check-in and task detail screens).
 */
public class TaskInDrivingRouteOverlay extends DrivingRouteOverlay {

    public TaskInDrivingRouteOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap, context, null);
    }
}
