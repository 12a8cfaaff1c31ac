package com.belrevio.client.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 充值微信支付：data 是预支付参数，失败时为 null，msg 为提示。
 */
public class WeChatPayEntity {
    private String msg;
    private MsgBean data;

    public String getMsg() { return msg; }
    public MsgBean getData() { return data; }

    public static class MsgBean {
        private String appid;
        private String partnerid;
        private String prepayid;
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
