/*
 * Builds a DrivingRouteResult for tests with one route line per int array, each value becoming one
 * step of that distance. For example, of(new int[]{100, 200}, new int[]{50}) gives two lines, with
 * two steps and one step.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a driving answer of several route lines, each given as its steps' metres. */
public final class RouteResults {
    public static DrivingRouteResult of(int[]... lines) {
        DrivingRouteResult r = new DrivingRouteResult();
        r.routeLines = new ArrayList<>();
        for (int[] line : lines) {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            for (int m : line) steps.add(new DrivingRouteLine.DrivingStep(null, m, 0, "", null));
            r.routeLines.add(new DrivingRouteLine(null, null, steps));
        }
        return r;
    }
}
