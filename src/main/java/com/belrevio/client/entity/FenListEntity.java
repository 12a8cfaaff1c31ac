/*
 * Gson model for a distribution list: a code string and member entries, each with account,
 * nickname and time as plain strings. The fields have getters only, so their values come solely
 * from JSON parsing.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 分销名单（我的邀请、二级、三级）：code 与成员列表
 */
public class FenListEntity {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String nickname;
        private String time;

        public String getAccount() {
            return account;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTime() {
            return time;
        }
    }
}
