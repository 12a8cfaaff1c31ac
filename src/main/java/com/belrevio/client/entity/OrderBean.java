/*
 * Gson model for creating a recharge order: a code and a msg string.
 */
package com.belrevio.client.entity;

/**
 * 生成充值订单：msg 是充值订单号
 */
public class OrderBean {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
