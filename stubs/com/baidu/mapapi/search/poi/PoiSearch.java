// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.poi.PoiSearch): a stand-in, not the real SDK.
// It searches the stand-in's places file (com.baidu.stub.StubPlaces).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.stub.StubPlaces;

import java.util.ArrayList;
import java.util.List;

/** City search: the places of the city whose name or address holds the keyword, in file order. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        StubPlaces.post(new Runnable() {
            @Override
            public void run() {
                List<PoiInfo> found = new ArrayList<>();
                String k = option.keyword;
                for (PoiInfo p : StubPlaces.all()) {
                    if (k != null && !k.isEmpty() && StubPlaces.sameCity(p.city, option.city)
                            && (p.name.contains(k) || p.address.contains(k))) {
                        found.add(p);
                    }
                }
                PoiResult result = new PoiResult();
                result.allPoi = found;
                if (found.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** Answers still on their way are no longer delivered. */
    public void destroy() {
        listener = null;
    }
}
