// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.PlanNode): a stand-in, not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** An end of a planned route. */
public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    /**
     * Location only; the SDK also accepts city and place names.
     */
    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
