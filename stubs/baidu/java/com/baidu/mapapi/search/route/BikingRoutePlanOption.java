// Stand-in for the Baidu search SDK (not served): the ends of a biking route search.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption() {
    }

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /** 0 ordinary bicycle, 1 electric bicycle; accepted, it does not change the route. */
    public BikingRoutePlanOption ridingType(int ridingType) {
        return this;
    }
}
