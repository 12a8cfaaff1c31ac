/*
 * Order-payment response holding a code and a list of DataBean prepay parameter sets. Every field
 * stays a string, and WeChatPayEntity.MsgBean inherits these same fields.
 */
package com.belrevio.client.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单微信支付的预支付参数（商城 JS 的 paywx 也传同样的 DataBean）。
 */
public class WechatBillEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, which is a Java keyword, so the annotation maps it onto the
         * field packageX, and getPackageX exposes it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getPackageX() { return packageX; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
    }
}
