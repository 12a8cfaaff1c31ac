// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.core.PoiInfo): a stand-in, not the real SDK.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One place: a row of the stand-in's places file. */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
