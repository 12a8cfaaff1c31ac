// Stand-in for the WeChat SDK's IWXAPI (billing stand-in, not the vendor's code).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat; made by WXAPIFactory. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** SDK level of the installed WeChat; pay needs at least 0x22000001. */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Hands a response carried by the intent to the handler; false if the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
