// Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): a stand-in, not the real SDK.
// It reports the position set for the stand-in (com.baidu.stub.StubPlaces.deviceLocation()).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.stub.StubPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * start() posts a fix to the listeners on the main thread, then one every scanSpan ms until stop().
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            LatLng p = StubPlaces.deviceLocation();
            String city = null, addr = null, building = null;
            if (option.needAddress) {
                PoiInfo near = StubPlaces.nearest(p, 1, Double.MAX_VALUE).get(0);
                city = near.city;
                addr = near.address;
                building = near.name;
            }
            BDLocation location = new BDLocation(p.latitude, p.longitude, city, addr, building);
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    /**
     * The context is ignored here, while the real client needs it to reach the device's location
     * services. Every fix is StubPlaces.deviceLocation(), and its address is taken from the
     * nearest place at any distance.
     */
    public LocationClient(Context context) {
        // the stand-in needs no context: its position comes from StubPlaces
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }
}
