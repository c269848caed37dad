// Stand-in for the Baidu search SDK (not served): the answer of a transit route search (never produced here).
package com.baidu.mapapi.search.route;

public class TransitRouteResult {

    public TransitRouteResult() {
    }
}
