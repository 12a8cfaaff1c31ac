// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener): a stand-in, not the real SDK.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
