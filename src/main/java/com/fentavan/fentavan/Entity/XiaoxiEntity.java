/*
 * Two-level response read as getData().getData(). Each DataBean1 entry carries create_time and a
 * string keyed context rather than content.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class XiaoxiEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String create_time, context;
            public String getCreate_time() { return create_time; }
            public String getContext() { return context; }
        }
    }
}
