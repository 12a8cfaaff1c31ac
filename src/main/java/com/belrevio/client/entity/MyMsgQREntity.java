/*
 * Gson model for the message lists: each entry has an id, its content and the time string that
 * MsgAdapter shows next to the content.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 系统消息 / 我的消息：data 总是列表（没有消息时为空列表）。
 */
public class MyMsgQREntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String content;
        private String addtime;

        public String getId() { return id; }
        public String getContent() { return content; }
        /** 消息时间，如 "2024-05-01 10:00" */
        public String getAddtime() { return addtime; }
    }
}
