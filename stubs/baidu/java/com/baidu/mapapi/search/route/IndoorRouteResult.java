// Stand-in for the Baidu search SDK (not served): the answer of an indoor route search (never produced here).
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {

    public IndoorRouteResult() {
    }
}
