/*
 * Response shape for one detail record. Its data object mixes plain strings (rule, img,
 * person_total, min_money) with four lists of small nested records. TreatyBean, FlowBean, FaqBean
 * and SynopsisBean each mirror one element of a JSON array.
 */
package com.fentavan.fentavan.Entity;

import java.util.List;

public class HomeListItemEntity {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        private String rule;
        private List<TreatyBean> treaty;
        /**
         * Counts and amounts arrive as strings and must be parsed before any arithmetic.
         */
        private String img, person_total, min_money;
        private List<FlowBean> flow;
        private List<FaqBean> faq;
        private List<SynopsisBean> synopsis;
        public String getRule() { return rule; }
        public List<TreatyBean> getTreaty() { return treaty; }
        public String getImg() { return img; }
        public String getPerson_total() { return person_total; }
        public String getMin_money() { return min_money; }
        public List<FlowBean> getFlow() { return flow; }
        public List<FaqBean> getFaq() { return faq; }
        public List<SynopsisBean> getSynopsis() { return synopsis; }

        public static class TreatyBean {
            private String content;
            public String getContent() { return content; }
        }

        public static class FlowBean {
            private String name, depict;
            public String getName() { return name; }
            public String getDepict() { return depict; }
        }

        public static class FaqBean {
            private String question, answer;
            /**
             * This is the only mutable field in the response. setShow lets the UI flip it per
             * item, and a reflective parse that finds no show key leaves it false for every item.
             */
            private boolean show;
            public String getQuestion() { return question; }
            public String getAnswer() { return answer; }
            public boolean isShow() { return show; }
            public void setShow(boolean show) { this.show = show; }
        }

        public static class SynopsisBean {
            private String name, depict, content;
            public String getName() { return name; }
            public String getDepict() { return depict; }
            public String getContent() { return content; }
        }
    }
}
