/*
 * Response shape whose data object holds one qrcode string, filled by field name.
 */
package com.fentavan.fentavan.Entity;

public class ErweimaEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String qrcode;
        public String getQrcode() { return qrcode; }
    }
}
