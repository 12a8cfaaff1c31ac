// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MapStatusUpdate): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status: a new centre and/or a new zoom (NaN keeps the old one). */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus old) {
        return new MapStatus(target != null ? target : old.target, Float.isNaN(zoom) ? old.zoom : zoom);
    }
}
