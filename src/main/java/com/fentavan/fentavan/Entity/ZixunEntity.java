/*
 * Two-level response read as getData().getData(). Each DataBean1 entry carries a title and a
 * content string.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class ZixunEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String title, content;
            public String getTitle() { return title; }
            public String getContent() { return content; }
        }
    }
}
