/*
 * Serializable Gson model for finished orders; DataBean adds no fields to the inherited order
 * entry and declares Serializable itself.
 */
package com.belrevio.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成订单列表，可序列化后放进 Bundle 交给 OrderDetailsActivity（action "Ordered"）。
 */
public class Ordered implements Serializable {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    /** 与全部订单中的一条订单相同 */
    public static class DataBean extends WholeOrderEntity.DataBean.PtBean implements Serializable {
    }
}
