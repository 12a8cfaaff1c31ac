// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.BaiduMap): a stand-in, not the real SDK.
// It draws nothing; it keeps the map's state and calls back as the real map does.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.stub.StubPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of a MapView: type, status (centre, zoom), overlays and the own-position layer. A status
 * change applies at once and is reported (start, change, finish) later on the main thread.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private int mapType = MAP_TYPE_NORMAL;
    /** Until moved, the map looks at the centre of Beijing, as the real SDK does. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean myLocationEnabled;

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        final MapStatus now = status = update.applyTo(status);
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(now);
                    l.onMapStatusChange(now);
                    l.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Stand-in only (for tests): the overlays now on the map. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
