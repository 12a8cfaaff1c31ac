/*
 * Whole-order response: a code and one DataBean that splits orders into the pt and zc lists.
 * OrderListFragment merges these into one PtBean list before each tab filters it. PtBean is
 * Serializable and every field is a string, so status checks compare text such as "4" rather than
 * numbers.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 全部订单：pt 快车、zc 专车。status 4 已完成已支付，5 待支付，9 已取消，其余为进行中。
 */
public class WholeOrderEntity {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * OrderListFragment appends pt first and then zc into one List<PtBean>; ZcBean entries fit
         * there because ZcBean extends PtBean.
         */
        private List<PtBean> pt;
        private List<ZcBean> zc;

        public List<PtBean> getPt() { return pt; }
        public List<ZcBean> getZc() { return zc; }

        /**
         * 一条订单；字段与 OrderDetailsActivity 读取的 "wholeOrder" 附加数据一一对应。
         */
        public static class PtBean implements java.io.Serializable {
            private String id;
            /**
             * Sent to the details page under the extra key nummber, so the spelling differs on
             * each side of the intent.
             */
            private String nmber;
            private String addresses;
            private String down;
            private String gotime;
            private String overtime;
            private String price;
            private String rid;
            /**
             * The tab filters and statusText compare this string with equals. A null or unexpected
             * value therefore counts as in progress, and it is shown by the all and in-progress
             * tabs.
             */
            private String status;
            /**
             * The list row shows special car only when this equals the text zu; any other value,
             * null included, shows as express.
             */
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

        /** 专车订单，字段同快车订单 */
        public static class ZcBean extends PtBean {
        }
    }
}
