// Stand-in for the Baidu search SDK (not served): the answer of a driving route search.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult {

    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        this.routeLines = Collections.unmodifiableList(routeLines);
    }

    /** Never null. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
