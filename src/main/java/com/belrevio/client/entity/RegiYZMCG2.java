/*
 * Gson model whose data is a typed list, so a response whose data is not a list makes Gson throw
 * during parsing.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 下单、确认消息、清空消息的结果：data 是带 id 的列表（可为空列表）。
 */
public class RegiYZMCG2 {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;

        public String getId() { return id; }
    }
}
