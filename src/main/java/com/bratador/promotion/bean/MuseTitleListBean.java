package com.bratador.promotion.bean;

import java.util.List;

//冥想栏目下的专辑列表bean
public class MuseTitleListBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() { return records; }

    public static class RecordsBean {
        private int albumId;
        private String albumName;
        private String albumPicUrl;
        private String explain;
        private String playNum;
        private String addTime;
        private String label;

        public int getAlbumId() { return albumId; }

        public String getAlbumName() { return albumName; }

        public String getAlbumPicUrl() { return albumPicUrl; }

        public String getExplain() { return explain; }

        public String getPlayNum() { return playNum; }

        public String getAddTime() { return addTime; }

        public String getLabel() { return label; }
    }
}
