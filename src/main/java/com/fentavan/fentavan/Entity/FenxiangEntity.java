/*
 * Response shape whose data object holds five strings: img, sub_title, info, rule and url. The
 * underscored names must match their JSON keys.
 */
package com.fentavan.fentavan.Entity;

public class FenxiangEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String img, sub_title, info, rule, url;
        public String getImg() { return img; }
        public String getSub_title() { return sub_title; }
        public String getInfo() { return info; }
        public String getRule() { return rule; }
        public String getUrl() { return url; }
    }
}
