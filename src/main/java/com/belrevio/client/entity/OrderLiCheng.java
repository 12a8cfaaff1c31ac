/*
 * Gson model for an order's fare breakdown: a code and a list of entries whose fields are all
 * strings, so any sum or comparison needs parsing first.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 订单费用明细：起步价（含分钟、公里）、时长及时长费、里程及里程费、合计。
 */
public class OrderLiCheng {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    /**
     * The field names match the JSON keys exactly, because Gson maps by field name and no renaming
     * annotations are used here.
     */
    public static class DataBean {
        private String star;
        private String star_minute;
        private String star_mileage;
        private String actual_time;
        private String star_mileage_m;
        private String distance;
        private String distance_m;
        private String hj;

        public String getStar() { return star; }
        public String getStar_minute() { return star_minute; }
        public String getStar_mileage() { return star_mileage; }
        public String getActual_time() { return actual_time; }
        public String getStar_mileage_m() { return star_mileage_m; }
        public String getDistance() { return distance; }
        public String getDistance_m() { return distance_m; }
        public String getHj() { return hj; }
    }
}
