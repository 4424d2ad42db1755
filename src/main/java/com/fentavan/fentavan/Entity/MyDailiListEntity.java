/*
 * Response shape with msg and a data object holding a name record and a myproxyarc list. Each list
 * item adds a uid to the nickname, phone, sex and add_time strings that MyDailiHuiyuanListEntity
 * keeps.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class MyDailiListEntity {
    private String msg;
    private DataBean data;
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A single object, not a list, holding one nickname.
         */
        private NameBean name;
        private List<MyproxyarcBean> myproxyarc;
        public NameBean getName() { return name; }
        public List<MyproxyarcBean> getMyproxyarc() { return myproxyarc; }

        public static class NameBean {
            private String nickname;
            public String getNickname() { return nickname; }
        }

        public static class MyproxyarcBean {
            private String uid, nickname, phone, sex, add_time;
            public String getUid() { return uid; }
            public String getNickname() { return nickname; }
            public String getPhone() { return phone; }
            public String getSex() { return sex; }
            public String getAdd_time() { return add_time; }
        }
    }
}
