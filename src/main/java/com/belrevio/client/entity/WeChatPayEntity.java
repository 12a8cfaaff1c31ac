/*
 * Recharge payment response whose data reuses the order-payment prepay fields through MsgBean, so
 * both flows read the same getters.
 */
package com.belrevio.client.entity;

/**
 * 充值微信支付：data 是预支付参数，失败时为 null，msg 为提示。
 */
public class WeChatPayEntity {
    private String msg;
    private MsgBean data;

    public String getMsg() { return msg; }
    public MsgBean getData() { return data; }

    /** 与订单支付的预支付参数相同。 */
    public static class MsgBean extends WechatBillEntity.DataBean {
    }
}
