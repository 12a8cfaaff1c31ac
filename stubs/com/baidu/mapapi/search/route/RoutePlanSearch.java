// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.RoutePlanSearch): a stand-in, not the real SDK.
// Its driving route is the straight line between the two points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.stub.StubPlaces;

import java.util.Arrays;
import java.util.Collections;

/**
 * Driving search: one route line of one straight step, its great-circle length in metres and the
 * seconds it takes at the assumed SPEED. The answer reaches the listener later on the main thread.
 */
public class RoutePlanSearch {
    /** Assumed driving speed, metres per second (30 km/h). */
    public static final double SPEED = 30000.0 / 3600;
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(final DrivingRoutePlanOption option) {
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                LatLng a = option.from.location, b = option.to.location;
                int metres = (int) Math.round(StubPlaces.distance(a, b));
                RouteNode start = new RouteNode(a), end = new RouteNode(b);
                DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(start, metres,
                        (int) Math.round(metres / SPEED), "直行" + metres + "米到达终点", Arrays.asList(a, b));
                DrivingRouteResult result = new DrivingRouteResult();
                result.routeLines = Collections.singletonList(new DrivingRouteLine(start, end, Collections.singletonList(step)));
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        // Always true here, while the SDK's return value tells whether the request could be sent.
        return true;
    }

    /** Answers still on their way are no longer delivered. */
    public void destroy() {
        listener = null;
    }
}
