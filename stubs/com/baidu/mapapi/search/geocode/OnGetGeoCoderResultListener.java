// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener): a stand-in, not the real SDK.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
