// Stand-in for the Baidu search SDK (not served): the answer of a walking route search (never produced here).
package com.baidu.mapapi.search.route;

public class WalkingRouteResult {

    public WalkingRouteResult() {
    }
}
