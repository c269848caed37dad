// Stand-in for the Baidu map SDK (not served): a point of interest on the base map; the plain background has none, so it is never produced.
package com.baidu.mapapi.map;

public class MapPoi {
}
