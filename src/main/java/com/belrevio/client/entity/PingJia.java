/*
 * Gson model that reads only the code of the rating response.
 */
package com.belrevio.client.entity;

/**
 * 评价司机的结果
 */
public class PingJia {
    private String code;

    public String getCode() { return code; }
}
