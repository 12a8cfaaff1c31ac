/*
 * Gson model for the login response: a code and a single data object, not a list, carrying the
 * account, the token and a separate syntoken string.
 */
package com.belrevio.client.entity;

/**
 * 登录、网页登录结果
 */
public class LoginPass {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String account;
        private String token;
        private String syntoken;

        public String getAccount() { return account; }
        public String getToken() { return token; }
        public String getSyntoken() { return syntoken; }
    }
}
