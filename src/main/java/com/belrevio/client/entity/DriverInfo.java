/*
 * Gson model for the order's driver: a code and a list of entries, each holding a username and a
 * photo address as strings.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 订单司机信息：姓名和头像地址
 */
public class DriverInfo {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String username;
        private String myphoto;

        public String getUsername() { return username; }
        public String getMyphoto() { return myphoto; }
    }
}
