/*
 * Response shape whose data object holds one string, keyed context rather than content.
 */
package com.fentavan.fentavan.Entity;

public class GuanyuwomenEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String context;
        public String getContext() { return context; }
    }
}
