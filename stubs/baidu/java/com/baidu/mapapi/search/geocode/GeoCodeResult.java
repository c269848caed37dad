// Stand-in for the Baidu search SDK (not served): the answer of a forward geocoding (never produced here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    public GeoCodeResult() {
    }
}
