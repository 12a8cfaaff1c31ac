// Stand-in for the WeChat SDK's BaseResp (billing stand-in, not the vendor's code).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer: errCode 0 success, -1 failure, -2 cancelled by the user. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
