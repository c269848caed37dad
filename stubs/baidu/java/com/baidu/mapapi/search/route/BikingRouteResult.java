// Stand-in for the Baidu search SDK (not served): the answer of a biking route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

public class BikingRouteResult {

    private final List<BikingRouteLine> routeLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        this.routeLines = Collections.unmodifiableList(routeLines);
    }

    /** Never null. */
    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
