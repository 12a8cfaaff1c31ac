// Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): a stand-in, not the real SDK.
package com.baidu.location;

/** One position fix with the address of the nearest known place. */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String addrStr;
    private String buildingName;

    public BDLocation(double latitude, double longitude, String city, String addrStr, String buildingName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.buildingName = buildingName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getBuildingName() {
        return buildingName;
    }
}
