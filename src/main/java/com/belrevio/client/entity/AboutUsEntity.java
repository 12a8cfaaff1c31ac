/*
 * Gson model for the about-us response: a code and a list whose entries carry the driver_about
 * text.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 关于我们
 */
public class AboutUsEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String driver_about;

        public String getDriver_about() { return driver_about; }
    }
}
