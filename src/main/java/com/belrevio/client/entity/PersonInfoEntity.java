/*
 * Gson model for personal info: a code and one data object, not a list, with id, photo and
 * nickname all as strings.
 */
package com.belrevio.client.entity;

/**
 * 个人信息：id、头像地址、昵称
 */
public class PersonInfoEntity {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private String photo;
        private String nickname;

        public String getId() { return id; }
        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
    }
}
