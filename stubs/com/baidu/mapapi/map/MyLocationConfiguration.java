// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MyLocationConfiguration): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

/** How the own-position layer is drawn. */
public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
