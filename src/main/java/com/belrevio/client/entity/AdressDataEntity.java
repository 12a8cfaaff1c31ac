/*
 * Gson model for a coordinate conversion; status is an int, and each result holds latitude and
 * longitude as strings that callers must parse.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 坐标转换结果：status 200 为成功，result 里是转换后的纬度、经度字符串。
 */
public class AdressDataEntity {
    private int status;
    private List<ResultBean> result;

    public int getStatus() { return status; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String lat;
        private String lng;

        public String getLat() { return lat; }
        public String getLng() { return lng; }
    }
}
