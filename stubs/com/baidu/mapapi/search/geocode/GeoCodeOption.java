// Stand-in for Baidu's search SDK (com.baidu.mapapi.search.geocode.GeoCodeOption): a stand-in, not the real SDK.
package com.baidu.mapapi.search.geocode;

/** Geocode what: an address (or place name) in a city. */
public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
