// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.DrivingRouteResult): a stand-in, not the real SDK.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> routeLines;

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
