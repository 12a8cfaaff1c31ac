/*
 * Gson model for the legal statement response: a code and a list whose entries carry the
 * user_agreement text as a string.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 法律声明
 */
public class ShengMingEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String user_agreement;

        public String getUser_agreement() { return user_agreement; }
    }
}
