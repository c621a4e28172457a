package com.bratador.healthy.bean;

import java.util.List;

/**
 * One page of the user's appointment records, with the page number and the page count.
 */
public class OrderRecordBean {

    private List<RecordsBean> records;
    private long current;
    private long pages;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public long getCurrent() {
        return current;
    }

    public long getPages() {
        return pages;
    }

    /**
     * adviseFor is 1 for the user themself and 2 for a friend; orderStatus 0 and 1 are open, 2
     * done, 3 expired, anything else cancelled.
     */
    public static class RecordsBean {
        private String orderDate;
        private String startTime;
        private int adviseFor;
        private String remarkName;
        private String otherNickName;
        private String adviseQuestion;
        private int orderStatus;

        public String getOrderDate() {
            return orderDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getAdviseFor() {
            return adviseFor;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getOtherNickName() {
            return otherNickName;
        }

        public String getAdviseQuestion() {
            return adviseQuestion;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
