// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.core.RouteStep): a stand-in, not the real SDK.
package com.baidu.mapapi.search.core;

/** A leg of a route: metres and seconds. */
public class RouteStep {
    protected int distance;
    protected int duration;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
