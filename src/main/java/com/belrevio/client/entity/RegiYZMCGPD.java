/*
 * Gson model with getters only; data arrives as whatever Gson builds: a map, a list, a string or a
 * double.
 */
package com.belrevio.client.entity;

/**
 * 通用结果：只看 code，data 形状不定（列表、对象或字符串）。
 */
public class RegiYZMCGPD {
    private String code;
    private Object data;

    public String getCode() { return code; }
    public Object getData() { return data; }
}
