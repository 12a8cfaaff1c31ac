/*
 * Gson model for a geocoding response; status is a string, and each geocode packs both coordinates
 * into one comma-separated location string.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 高德地理编码结果：status "1" 为成功，location 为 "经度,纬度"。
 */
public class AdressEntity {
    private String status;
    private List<GeocodesBean> geocodes;

    public String getStatus() { return status; }
    public List<GeocodesBean> getGeocodes() { return geocodes; }

    public static class GeocodesBean {
        private String location;

        public String getLocation() { return location; }
    }
}
