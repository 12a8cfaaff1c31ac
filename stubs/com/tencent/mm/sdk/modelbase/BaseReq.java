// Stand-in for the WeChat SDK's BaseReq (billing stand-in, not the vendor's code).
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat; getType() tells its kind (5 = pay). */
public abstract class BaseReq {
    public abstract int getType();
}
