package com.belrevio.client.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成订单列表，可序列化后放进 Bundle 交给 OrderDetailsActivity（action "Ordered"）。
 * DataBean 的字段与 WholeOrderEntity 的订单相同。
 */
public class Ordered implements Serializable {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String id;
        private String nmber;
        private String addresses;
        private String down;
        private String gotime;
        private String overtime;
        private String price;
        private String rid;
        private String status;
        private String zu;
        private String comment_content;
        private String comment_score;
        private String comment_u;
        private String score_u;
        private String ctf;
        private String ctfsm;
        private String nightf;
        private String nightfsm;

        public String getId() { return id; }
        public String getNmber() { return nmber; }
        public String getAddresses() { return addresses; }
        public String getDown() { return down; }
        public String getGotime() { return gotime; }
        public String getOvertime() { return overtime; }
        public String getPrice() { return price; }
        public String getRid() { return rid; }
        public String getStatus() { return status; }
        public String getZu() { return zu; }
        public String getComment_content() { return comment_content; }
        public String getComment_score() { return comment_score; }
        public String getComment_u() { return comment_u; }
        public String getScore_u() { return score_u; }
        public String getCtf() { return ctf; }
        public String getCtfsm() { return ctfsm; }
        public String getNightf() { return nightf; }
        public String getNightfsm() { return nightfsm; }
    }
}
