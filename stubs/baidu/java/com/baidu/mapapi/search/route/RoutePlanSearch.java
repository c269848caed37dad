// Stand-in for the Baidu search SDK (not served): route planning as an L-shaped line, answered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class RoutePlanSearch {

    /** Segments each leg of the route is cut into. */
    private static final int SEGMENTS_PER_LEG = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Posts one BikingRouteResult to onGetBikingRouteResult; false (and no answer) without both ends. */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        return option != null && search(option.from, option.to, (l, start, end) -> {
            BikingRouteLine line = new BikingRouteLine(RouteNode.withLocation(start), RouteNode.withLocation(end),
                    steps(start, end, BikingRouteLine.BikingStep::new));
            l.onGetBikingRouteResult(new BikingRouteResult(Collections.singletonList(line)));
        });
    }

    /** Posts one DrivingRouteResult to onGetDrivingRouteResult; false (and no answer) without both ends. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return option != null && search(option.from, option.to, (l, start, end) -> {
            DrivingRouteLine line = new DrivingRouteLine(RouteNode.withLocation(start), RouteNode.withLocation(end),
                    steps(start, end, DrivingRouteLine.DrivingStep::new));
            l.onGetDrivingRouteResult(new DrivingRouteResult(Collections.singletonList(line)));
        });
    }

    private interface Answer {
        void send(OnGetRoutePlanResultListener listener, LatLng start, LatLng end);
    }

    /** One step of the given kind per leg of the route. */
    private static <S> List<S> steps(LatLng start, LatLng end, Function<List<LatLng>, S> step) {
        List<S> steps = new ArrayList<>();
        for (List<LatLng> leg : legs(start, end)) {
            steps.add(step.apply(leg));
        }
        return steps;
    }

    /** Posts the answer to the listener set at that time; false without both ends. */
    private boolean search(PlanNode from, PlanNode to, final Answer answer) {
        if (!hasLocation(from) || !hasLocation(to)) {
            return false;
        }
        final LatLng start = from.getLocation();
        final LatLng end = to.getLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l != null) {
                    answer.send(l, start, end);
                }
            }
        });
        return true;
    }

    private static boolean hasLocation(PlanNode node) {
        return node != null && node.getLocation() != null;
    }

    /**
     * The way points of each step: first along the latitude (north or south, at the start's
     * longitude), then along the longitude (east or west, at the end's latitude). A leg of no
     * length is left out; when both are, one step holds just the start and the end.
     */
    static List<List<LatLng>> legs(LatLng start, LatLng end) {
        LatLng corner = new LatLng(end.latitude, start.longitude);
        List<List<LatLng>> legs = new ArrayList<>();
        if (start.latitude != end.latitude) {
            legs.add(points(start, corner));
        }
        if (start.longitude != end.longitude) {
            legs.add(points(corner, end));
        }
        if (legs.isEmpty()) {
            List<LatLng> still = new ArrayList<>();
            still.add(start);
            still.add(end);
            legs.add(still);
        }
        return legs;
    }

    private static List<LatLng> points(LatLng from, LatLng to) {
        List<LatLng> points = new ArrayList<>();
        points.add(from);
        for (int i = 1; i < SEGMENTS_PER_LEG; i++) {
            double f = (double) i / SEGMENTS_PER_LEG;
            points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f));
        }
        points.add(to);
        return points;
    }
}
