/*
 * Two-level response read as getData().getData(). Its DataBean1 items carry id, name, min_money,
 * person_total, img and type, plus a synopsis list of depict strings.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class JingxuanEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String id, name, min_money, person_total, img, type;
            /**
             * A third nesting level: each item may carry several synopsis entries, and the list is
             * null when the key is missing.
             */
            private List<SynopsisBean> synopsis;
            public String getId() { return id; }
            public String getName() { return name; }
            public String getMin_money() { return min_money; }
            public String getPerson_total() { return person_total; }
            public String getImg() { return img; }
            public String getType() { return type; }
            public List<SynopsisBean> getSynopsis() { return synopsis; }

            public static class SynopsisBean {
                private String depict;
                public String getDepict() { return depict; }
            }
        }
    }
}
