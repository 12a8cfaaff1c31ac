/*
 * Gson model for the banner response: a code and a list of entries, each with an image path, a
 * click link and a caption, all read-only strings filled by parsing.
 */
package com.belrevio.client.entity;

import java.util.List;

/**
 * 个人中心轮播图：pic 为相对服务器根的路径，url 为点击链接，text 为标题。
 */
public class IndexShowImgEntity {
    private String code;
    private List<DataBean> data;

    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String pic;
        private String url;
        private String text;

        public String getPic() { return pic; }
        public String getUrl() { return url; }
        public String getText() { return text; }
    }
}
