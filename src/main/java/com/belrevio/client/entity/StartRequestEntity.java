package com.belrevio.client.entity;

import java.util.List;

/**
 * 是否有进行中的订单：205 时 data 里是该订单的 id。
 */
public class StartRequestEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;

        public String getId() { return id; }
    }
}
