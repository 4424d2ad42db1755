/*
 * Two-level response read as getData().getData(). Each DataBeana item holds seventeen strings
 * describing one record, plus a content value typed Object.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class PlanEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<DataBeana> data;
        public List<DataBeana> getData() { return data; }

        public static class DataBeana {
            private String id, p_id, p_name, m_name, create_time, update_time, status, sex, age, phone, city, relation, address, house_city, id_card, bank_card, img;
            /**
             * Declared Object so any JSON shape fits. Gson returns a String, Double, Boolean, List
             * or Map depending on the value, so callers must check its type before casting.
             */
            private Object content;
            public String getId() { return id; }
            public String getP_id() { return p_id; }
            public String getP_name() { return p_name; }
            public String getM_name() { return m_name; }
            public String getCreate_time() { return create_time; }
            public String getUpdate_time() { return update_time; }
            /**
             * status is a String, so compare it with equals rather than as a number.
             */
            public String getStatus() { return status; }
            public String getSex() { return sex; }
            public String getAge() { return age; }
            public String getPhone() { return phone; }
            public String getCity() { return city; }
            public String getRelation() { return relation; }
            public String getAddress() { return address; }
            public String getHouse_city() { return house_city; }
            public String getId_card() { return id_card; }
            public String getBank_card() { return bank_card; }
            public String getImg() { return img; }
            public Object getContent() { return content; }
        }
    }
}
