/*
 * Response shape whose top-level data is a JSON array with no wrapper object. Each item holds img,
 * type, p_id, url, title and content strings.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class GuanggaoEntity {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String img, type, p_id, url, title, content;
        public String getImg() { return img; }
        public String getType() { return type; }
        public String getP_id() { return p_id; }
        public String getUrl() { return url; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}
