/*
 * Plain holder for one banner page: the image URL the pager loads, the link handed to the click
 * listener, and a title. All fields stay null until they are set.
 */
package com.belrevio.client.bannerimage;

/**
 * 轮播图的一页：图片地址、点击后打开的链接、标题
 */
public class AutoPlayInfo {
    private String imageUrl;
    private String adLinks;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdLinks() {
        return adLinks;
    }

    public void setAdLinks(String adLinks) {
        this.adLinks = adLinks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
