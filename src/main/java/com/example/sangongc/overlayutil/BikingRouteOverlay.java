package com.example.sangongc.overlayutil;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Biking route to a station of the home list: the end marker carries the station's number
 * (list position + 1, as on the home map).
 */
public class BikingRouteOverlay extends RouteOverlay {

    public BikingRouteOverlay(BaiduMap baiduMap, Context context, Integer position) {
        super(baiduMap, context, 0xFF1AAD5E, position);
    }

    public void setData(BikingRouteLine routeLine) {
        setRouteLine(routeLine);
    }
}
