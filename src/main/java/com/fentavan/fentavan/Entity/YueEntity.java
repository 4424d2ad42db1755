/*
 * Response shape whose data object holds one total_money string, which must be parsed before
 * arithmetic.
 */
package com.fentavan.fentavan.Entity;

public class YueEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String total_money;
        public String getTotal_money() { return total_money; }
    }
}
