/*
 * Response shape whose data object holds one path string, filled by field name.
 */
package com.fentavan.fentavan.Entity;

public class DuozhangImgEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String path;
        public String getPath() { return path; }
    }
}
