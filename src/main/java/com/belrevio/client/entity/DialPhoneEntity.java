/*
 * Gson model for the service phone response; call is typed Object, so Gson keeps whatever JSON
 * type the server sends.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 客服电话
 */
public class DialPhoneEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private Object call;

        public Object getCall() { return call; }
    }
}
