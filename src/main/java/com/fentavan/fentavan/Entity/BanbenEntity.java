/*
 * Model of a version reply: a list of entries, each with version, address and hint strings, which
 * are exposed only through getters.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class BanbenEntity {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String banben, adress, tishi;
        public String getBanben() { return banben; }
        public String getAdress() { return adress; }
        public String getTishi() { return tishi; }
    }
}
