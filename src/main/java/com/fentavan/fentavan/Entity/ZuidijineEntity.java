/*
 * Response with msg and a data array of value strings; PlanWeixinZhifuActivity reads only the
 * first value.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class ZuidijineEntity {
    private String msg;
    private List<DataBean> data;
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String value;
        public String getValue() { return value; }
    }
}
