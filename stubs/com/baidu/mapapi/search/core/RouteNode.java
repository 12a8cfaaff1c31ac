// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.core.RouteNode): a stand-in, not the real SDK.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
