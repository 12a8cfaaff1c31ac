/*
 * Gson model for nearby drivers: a code and entries whose dlat, dlng and direction arrive as
 * strings, so callers must parse them before using them as numbers.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 附近司机：坐标和车头方向（度），都是字符串。
 */
public class NearDriver {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String dlat;
        private String dlng;
        private String direction;

        public String getDlat() { return dlat; }
        public String getDlng() { return dlng; }
        public String getDirection() { return direction; }
    }
}
