// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.BitmapDescriptor): a stand-in, not the real SDK.
package com.baidu.mapapi.map;

/** An icon for a marker, by its drawable resource id. */
public class BitmapDescriptor {
    /**
     * Only the resource id is kept and no bitmap is loaded, unlike the real descriptor.
     */
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
