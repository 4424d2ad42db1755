/*
 * Response shape nesting a list inside the data object, read as getData().getData(). Each
 * DataBean1 holds twelve strings for one entry, including its id, m_num and relation.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class HuiyuanxinxiEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBean1> data;
        public List<DataBean1> getData() { return data; }

        public static class DataBean1 {
            private String id, m_num, name, phone, sex, age, id_card, bank_card, address, city, house_city, relation;
            /**
             * Numeric-looking values such as id and age are Strings. Compare them with equals and
             * parse them before arithmetic.
             */
            public String getId() { return id; }
            public String getM_num() { return m_num; }
            public String getName() { return name; }
            public String getPhone() { return phone; }
            public String getSex() { return sex; }
            public String getAge() { return age; }
            public String getId_card() { return id_card; }
            public String getBank_card() { return bank_card; }
            public String getAddress() { return address; }
            public String getCity() { return city; }
            public String getHouse_city() { return house_city; }
            public String getRelation() { return relation; }
        }
    }
}
