/*
 * Turns one driving route into overlay options for OverlayManager: a polyline joined from every
 * step's way points, followed by start and end markers. setData must be called before addToMap;
 * otherwise the options list comes back empty and nothing is drawn. Subclasses override the two
 * marker getters to change the icons.
 */
package com.belrevio.client.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.belrevio.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物：起点、终点标记和沿各步经过点的折线。子类可换起终点图标（返回 null 用默认图标）
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Only stores the line; the map changes on the next addToMap call.
     */
    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    /**
     * Final, so subclasses can only swap the icons. The polyline uses zIndex 0 and both markers
     * use zIndex 10, so the markers draw above the route.
     */
    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        // A polyline needs at least two points; with one point or none, only the markers are
        // added.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xAA2B7CE9).zIndex(0));
        }
        BitmapDescriptor start = getStartMarker();
        BitmapDescriptor end = getTerminalMarker();
        options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).zIndex(10)
                .icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.mipmap.icon_st)));
        options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).zIndex(10)
                .icon(end != null ? end : BitmapDescriptorFactory.fromResource(R.mipmap.icon_en)));
        return options;
    }

    /** 起点图标，null 用默认 */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** 终点图标，null 用默认 */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
