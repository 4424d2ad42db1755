/*
 * Response shape whose data object carries eleven profile strings, from nickname through sex.
 * Every value, age included, is a String, so callers convert numbers themselves. A key absent from
 * the JSON leaves its getter returning null under a reflective parser such as Gson.
 */
package com.fentavan.fentavan.Entity;

public class GerenxinxiEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String nickname, true_name, age, address, phone, id_card, bank_card, city, house_city, face, sex;
        public String getNickname() { return nickname; }
        public String getTrue_name() { return true_name; }
        public String getAge() { return age; }
        public String getAddress() { return address; }
        public String getPhone() { return phone; }
        public String getId_card() { return id_card; }
        public String getBank_card() { return bank_card; }
        public String getCity() { return city; }
        public String getHouse_city() { return house_city; }
        public String getFace() { return face; }
        public String getSex() { return sex; }
    }
}
