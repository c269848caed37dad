// Stand-in for the Baidu map SDK (not served): the options of something added to a map (markers, polylines).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Makes the overlay this option describes, for the given map. */
    abstract Overlay createOverlay(BaiduMap map);
}
