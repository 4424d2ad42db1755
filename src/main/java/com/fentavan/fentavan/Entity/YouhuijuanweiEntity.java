/*
 * Response whose top-level data array holds name and num string pairs; num must be parsed before
 * counting.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class YouhuijuanweiEntity {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name, num;
        public String getName() { return name; }
        public String getNum() { return num; }
    }
}
