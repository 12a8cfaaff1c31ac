// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.geocode.GeoCoder): a stand-in, not the real SDK.
// It answers from the stand-in's places file (com.baidu.stub.StubPlaces).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.StubPlaces;

import java.util.List;

/** Geocoding and reverse geocoding; answers reach the listener later on the main thread. */
public class GeoCoder {
    /** Metres around the point within which reverse geocoding lists POIs. */
    static final double POI_RADIUS = 3000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the listener: answers still on their way reach no one. */
    public void destroy() {
        listener = null;
    }

    /** A place of the city whose name or address is the asked address or holds it (or is held in it). */
    public boolean geocode(final GeoCodeOption option) {
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                GeoCodeResult result = new GeoCodeResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                String q = option.address;
                for (PoiInfo p : StubPlaces.all()) {
                    if (q != null && !q.isEmpty() && StubPlaces.sameCity(p.city, option.city)
                            && (p.name.contains(q) || q.contains(p.name) || p.address.contains(q))) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                        result.location = p.location;
                        result.address = p.address;
                        break;
                    }
                }
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /**
     * The address of the nearest place within StubPlaces.RADIUS (none found is an error), and as
     * POIs the places within POI_RADIUS, nearest first (at most 10).
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                List<PoiInfo> near = StubPlaces.nearest(option.location, 10, StubPlaces.RADIUS);
                result.poiList = StubPlaces.nearest(option.location, 10, POI_RADIUS);
                if (near.isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.address = near.get(0).address;
                }
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
