// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.MassTransitRouteLine): a stand-in, not the real SDK.
// The stand-in plans no transit routes; the type is here for callers that name it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        LatLng startLocation;
        String instructions;

        public LatLng getStartLocation() {
            return startLocation;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
