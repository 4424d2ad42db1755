package com.fentavan.fentavan.Entity;

public class YanzhengmaEntity {
    private String msg;
    private DataBean data;
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String code;
        public String getCode() { return code; }
    }
}
