// Stand-in for the WeChat SDK's WXAPIFactory (billing stand-in, not the vendor's code). No WeChat
// app exists here: the IWXAPI it makes acts as if a current WeChat is installed and answers a
// PayReq as WeChat does, by starting <context package>.wxapi.WXPayEntryActivity with the result.
//
// Test hook: WXAPIFactory.setPayResultForTest(int errCode) sets the errCode of every later pay
// answer (0 paid, -1 failed, -2 cancelled). Default -2: unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile int payResult = -2;

    /** Test hook: errCode of later pay answers (0 paid, -1 failed, -2 cancelled; default -2). */
    public static void setPayResultForTest(int errCode) {
        payResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        /** SDK level reported by the WeChat this stand-in plays: above the pay minimum 0x22000001. */
        private static final int SUPPORT_API = 0x27000D00;
        private static final String EXTRA_TYPE = "wxstub_type";
        private static final String EXTRA_ERR_CODE = "wxstub_err_code";

        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req.getType() != PayReq.TYPE) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, PayReq.TYPE);
            intent.putExtra(EXTRA_ERR_CODE, payResult);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }
}
