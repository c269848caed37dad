package com.example.sangongc.overlayutil;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Biking route from the device to a task's station (check-in and task detail screens).
 */
public class TaskInRoteOverlay extends BikingRouteOverlay {

    public TaskInRoteOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap, context, null);
    }
}
