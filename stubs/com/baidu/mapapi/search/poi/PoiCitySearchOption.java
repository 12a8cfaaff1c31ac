// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.poi.PoiCitySearchOption): a stand-in, not the real SDK.
package com.baidu.mapapi.search.poi;

/** Search places by keyword within a city. */
public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
