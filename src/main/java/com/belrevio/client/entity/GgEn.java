/*
 * Gson model for the launch advert: one data object, not a list, and no code field.
 */
package com.belrevio.client.entity;

/**
 * 启动广告：图片地址和点击链接
 */
public class GgEn {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String img;
        private String url;

        public String getImg() { return img; }
        public String getUrl() { return url; }
    }
}
