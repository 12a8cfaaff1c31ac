// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.OverlayOptions): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

/** What to draw; BaiduMap.addOverlay turns it into an Overlay. */
public abstract class OverlayOptions {
    int zIndex;
}
