/*
 * Two-level response read as getData().getData(). Each DataBean1 entry carries url, title and
 * content strings, and the inner list is null, not empty, when absent.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class TuijianListEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String url, title, content;
            public String getUrl() { return url; }
            public String getTitle() { return title; }
            public String getContent() { return content; }
        }
    }
}
