// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.DrivingRoutePlanOption): a stand-in, not the real SDK.
package com.baidu.mapapi.search.route;

/**
 * Only the two ends; the SDK's option also takes a policy.
 */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
