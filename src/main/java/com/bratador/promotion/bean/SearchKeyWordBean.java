package com.bratador.promotion.bean;

import java.util.List;

//热门搜索关键词bean
public class SearchKeyWordBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() { return records; }

    public static class RecordsBean {
        private String keyword;

        public String getKeyword() { return keyword; }
    }
}
