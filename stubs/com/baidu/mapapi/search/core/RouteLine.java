// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.core.RouteLine): a stand-in, not the real SDK.
package com.baidu.mapapi.search.core;

import java.util.List;

/** A route: its end nodes, steps, total metres and seconds. */
public class RouteLine<T extends RouteStep> {
    protected RouteNode starting;
    protected RouteNode terminal;
    protected List<T> steps;
    protected int distance;
    protected int duration;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
