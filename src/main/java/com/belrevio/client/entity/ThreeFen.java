/*
 * Response holder pairing a code string with one DataBean whose three string fields carry the
 * level-one, level-two and level-three earnings.
 */
package com.belrevio.client.entity;

/**
 * 分销中心：一、二、三级收益
 */
public class ThreeFen {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String one;
        private String two;
        private String three;

        public String getOne() { return one; }
        public String getTwo() { return two; }
        public String getThree() { return three; }
    }
}
