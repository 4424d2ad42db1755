/*
 * Read-only response shape: msg plus a data record of six strings. With no setters, a reflective
 * parser such as Gson fills them, so each field name must equal its JSON key.
 */
package com.fentavan.fentavan.Entity;

public class DisanfangDengluEntity {
    private String msg;
    private DataBean data;
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String phone, nickname, logintoken, total_money, face, uid;
        public String getPhone() { return phone; }
        public String getNickname() { return nickname; }
        public String getLogintoken() { return logintoken; }
        public String getTotal_money() { return total_money; }
        public String getFace() { return face; }
        public String getUid() { return uid; }
    }
}
