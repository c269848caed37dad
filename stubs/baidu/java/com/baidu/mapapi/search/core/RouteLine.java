// Stand-in for the Baidu search SDK (not served): a planned route from a starting node to a terminal node.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;
    private final int distance;

    /** The line through the steps; its distance is the sum of the steps' distances, in metres. */
    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = Collections.unmodifiableList(new ArrayList<>(steps));
        int sum = 0;
        for (T step : steps) {
            sum += step.getDistance();
        }
        this.distance = sum;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
