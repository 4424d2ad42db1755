/*
 * Models the agent home reply. A data object holds the agent's profile, a total number, a block of
 * statistics and a monthly amount. There are no setters or constructors, so values can come in
 * only through reflection-based deserialization that matches the field names. Every value is a
 * String, so callers must convert any number they compute with.
 */
package com.fentavan.fentavan.Entity;

public class DailihomeEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Profile of the agent: nickname, id, QR code and type.
         */
        private MyproxyBean myproxy;
        private String proxyqian;
        /**
         * Wraps one number string.
         */
        private TotalBean total;
        private TongjiBean tongji;
        private String money_month;
        public MyproxyBean getMyproxy() { return myproxy; }
        public String getProxyqian() { return proxyqian; }
        public TotalBean getTotal() { return total; }
        public TongjiBean getTongji() { return tongji; }
        public String getMoney_month() { return money_month; }

        public static class MyproxyBean {
            private String nickname, aid, qrcode, type;
            public String getNickname() { return nickname; }
            public String getAid() { return aid; }
            public String getQrcode() { return qrcode; }
            public String getType() { return type; }
        }

        public static class TotalBean {
            private String number;
            public String getNumber() { return number; }
        }

        public static class TongjiBean {
            /**
             * For each level (city, county, salesman) there is a count, a sum, a consumption
             * amount and a monthly consumption amount, plus one sum for the agent.
             */
            private String sum_my, num_city, sum_city, consumption_city, monthconsum_city, num_county, sum_county, consumption_county, monthconsum_county, num_salesman, sum_salesman, consumption_salesman, monthconsum_salesman;
            public String getSum_my() { return sum_my; }
            public String getNum_city() { return num_city; }
            public String getSum_city() { return sum_city; }
            public String getConsumption_city() { return consumption_city; }
            public String getMonthconsum_city() { return monthconsum_city; }
            public String getNum_county() { return num_county; }
            public String getSum_county() { return sum_county; }
            public String getConsumption_county() { return consumption_county; }
            public String getMonthconsum_county() { return monthconsum_county; }
            public String getNum_salesman() { return num_salesman; }
            public String getSum_salesman() { return sum_salesman; }
            public String getConsumption_salesman() { return consumption_salesman; }
            public String getMonthconsum_salesman() { return monthconsum_salesman; }
        }
    }
}
