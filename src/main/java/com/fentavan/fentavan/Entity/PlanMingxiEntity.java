/*
 * Two-level response read as getData().getData(). Each DataBean1 entry carries money, pay_type and
 * create_time strings, and money needs parsing before arithmetic.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class PlanMingxiEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String money, pay_type, create_time;
            public String getMoney() { return money; }
            public String getPay_type() { return pay_type; }
            public String getCreate_time() { return create_time; }
        }
    }
}
