/*
 * Version-check response holding a version string and the package download address, both exposed
 * read-only.
 */
package com.belrevio.client.entity;

/**
 * 商城版本信息：version 为版本号（整数字符串），url 为 apk 下载地址。
 */
public class UpdateVersonEntity {
    private String version;
    private String url;

    public String getVersion() { return version; }
    public String getUrl() { return url; }
}
