/*
 * Keeps a batch of map overlays in step with a BaiduMap. addToMap first clears what it added last
 * time, then asks the subclass for fresh options and adds each one, keeping both the options and
 * the returned Overlay handles. removeFromMap uses the handles to take the overlays off.
 * zoomToSpan uses the stored options to fit the view, so it only has an effect after addToMap.
 */
package com.belrevio.client.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物的管理：子类给出 getOverlayOptions()，addToMap() 画上，removeFromMap() 移除，
 * zoomToSpan() 让地图看到全部
 */
public abstract class OverlayManager {
    private final BaiduMap mBaiduMap;
    private final List<OverlayOptions> mOverlayOptionList = new ArrayList<>();
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** 要画的覆盖物 */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first stops repeated calls from stacking duplicate overlays, and it keeps the
        // options and handle lists the same length.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        // A null result from the subclass is treated as no overlays.
        if (options != null) {
            mOverlayOptionList.addAll(options);
        }
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /** 缩放地图，使所有覆盖物都在视野内 */
    public void zoomToSpan() {
        // There is nothing to fit before addToMap or after removeFromMap, because both leave the
        // options list empty.
        if (mBaiduMap == null || mOverlayOptionList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only markers and polylines add points to the bounds; other option types are ignored.
        for (OverlayOptions option : mOverlayOptionList) {
            if (option instanceof MarkerOptions) {
                builder.include(((MarkerOptions) option).getPosition());
            } else if (option instanceof PolylineOptions) {
                for (LatLng point : ((PolylineOptions) option).getPoints()) {
                    builder.include(point);
                }
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
