// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MarkerOptions): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** An icon at a point, turned by rotate degrees. */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
