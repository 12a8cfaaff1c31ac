// Stand-in for the WeChat SDK's PayResp (billing stand-in, not the vendor's code).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq; getType() is 5 like the request's. */
public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
