/*
 * Holds one string field exposed read-only through getData, null when unset.
 */
package com.belrevio.client.entity;

/**
 * 订单支付宝支付：data 是支付宝订单串
 */
public class ZhiFuBao {
    private String data;

    public String getData() { return data; }
}
