/*
 * Gson model whose data is typed Object because its JSON shape varies.
 */
package com.belrevio.client.entity;

/**
 * 预估价格：成功时 data 是价格字符串，否则是列表。
 */
public class NorPriceEntity {
    private Object data;

    public Object getData() { return data; }
}
