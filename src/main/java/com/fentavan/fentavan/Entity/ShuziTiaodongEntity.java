/*
 * Response whose top-level data array holds items with person_total and money_total, both kept as
 * strings.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class ShuziTiaodongEntity {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String person_total, money_total;
        public String getPerson_total() { return person_total; }
        public String getMoney_total() { return money_total; }
    }
}
