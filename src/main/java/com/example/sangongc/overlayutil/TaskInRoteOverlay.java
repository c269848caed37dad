package com.example.sangongc.overlayutil;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Biking route from the device to a task's station (check-in and task detail screens).
 */
public class TaskInRoteOverlay extends RouteOverlay {

    public TaskInRoteOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap, context, 0xFF1AAD5E, null);
    }

    public void setData(BikingRouteLine routeLine) {
        setRouteLine(routeLine);
    }
}
