// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.Overlay): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

/** Something drawn on a BaiduMap; remove() takes it off the map's list. */
public class Overlay {
    private final BaiduMap map;
    final OverlayOptions options;
    private int zIndex;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
        this.zIndex = options.zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
