/*
 * Response shape with two levels named data. The outer data object wraps a list, also called data,
 * and each DataBean1 item in it holds twelve strings, from p_name through img.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class GongshiEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Items are read as getData().getData(). Under Gson the inner list is null, not empty,
         * when the JSON omits it, so check both levels before iterating.
         */
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String p_name, name, age, add_time, update_time, house_city, join_person, join_money, info, process, report, img;
            public String getP_name() { return p_name; }
            public String getName() { return name; }
            public String getAge() { return age; }
            public String getAdd_time() { return add_time; }
            public String getUpdate_time() { return update_time; }
            public String getHouse_city() { return house_city; }
            public String getJoin_person() { return join_person; }
            public String getJoin_money() { return join_money; }
            public String getInfo() { return info; }
            public String getProcess() { return process; }
            public String getReport() { return report; }
            public String getImg() { return img; }
        }
    }
}
