/*
 * Holds the signed payment parameters that PlanWeixinZhifuActivity copies one-to-one into a WeChat
 * PayReq.
 */
package com.fentavan.fentavan.Entity;

import com.google.gson.annotations.SerializedName;

public class WeixinZhifuEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String appid, partnerid, prepayid, noncestr, timestamp, sign;
        @SerializedName("package")
        private String packageValue;
        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
        public String getPackageValue() { return packageValue; }
    }
}
