/*
 * Response whose top-level data array holds items with one int, status_pro; a missing key reads as
 * 0.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class ShenqingTagEntity {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int status_pro;
        public int getStatus_pro() { return status_pro; }
    }
}
