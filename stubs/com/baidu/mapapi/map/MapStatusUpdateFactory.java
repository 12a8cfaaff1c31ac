// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.stub.StubPlaces;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, Float.NaN);
    }

    /**
     * Centres on the bounds and zooms so that they fit about 1000 px; at level z one pixel is
     * about 2^(18-z) metres.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        // The zoom fits an assumed 1000 px, not the view's real size as the SDK does. For example,
        // 4000 m across gives 18 - log2(4) = 16.
        double metres = StubPlaces.distance(bounds.southwest, bounds.northeast);
        float zoom = metres < 1 ? 19 : (float) (18 - Math.log(metres / 1000) / Math.log(2));
        return new MapStatusUpdate(bounds.getCenter(), (float) Math.floor(zoom));
    }
}
