// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.route.BikingRouteResult): a stand-in, not the real SDK.
// The stand-in plans driving routes only; this type exists for OnGetRoutePlanResultListener.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty, unlike the SDK's, which holds route lines.
 */
public class BikingRouteResult extends SearchResult {
}
