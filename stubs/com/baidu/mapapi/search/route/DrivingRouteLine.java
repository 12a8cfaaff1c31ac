// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.DrivingRouteLine): a stand-in, not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/** A driving route made of steps; the stand-in's has one straight step. */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        for (DrivingStep s : steps) {
            distance += s.getDistance();
            duration += s.getDuration();
        }
    }

    /**
     * Has an entrance but no exit node, unlike the SDK's DrivingStep; here a step's end is its
     * last way point or the route's terminal.
     */
    public static class DrivingStep extends RouteStep {
        private final RouteNode entrance;
        private final String instructions;
        private final List<LatLng> wayPoints;

        DrivingStep(RouteNode entrance, int distance, int duration, String instructions, List<LatLng> wayPoints) {
            this.entrance = entrance;
            this.distance = distance;
            this.duration = duration;
            this.instructions = instructions;
            this.wayPoints = wayPoints;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public String getInstructions() {
            return instructions;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
