/*
 * Gson model holding only the msg field of the recharge payment response.
 */
package com.belrevio.client.entity;

/**
 * 充值支付宝支付：msg 是支付宝订单串
 */
public class AliPayEntity {
    private String msg;

    public String getMsg() { return msg; }
}
