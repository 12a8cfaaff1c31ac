// Stand-in for Baidu's location SDK (com.baidu.location.BDLocationListener): a stand-in, not the real SDK.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
