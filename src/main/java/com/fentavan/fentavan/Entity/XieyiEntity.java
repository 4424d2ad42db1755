/*
 * Response shape whose data object holds a single context string.
 */
package com.fentavan.fentavan.Entity;

public class XieyiEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String context;
        public String getContext() { return context; }
    }
}
