package com.bratador.promotion.bean;

import java.util.List;

//冥想首页栏目列表bean
public class MuseMainListData {
    private List<AlbumInfoBean> albumInfo;

    public List<AlbumInfoBean> getAlbumInfo() { return albumInfo; }

    /**
     * One column with its albums. viewType is not sent by the server: 0 is a column row, 1 the
     * bottom row the list adds itself.
     */
    public static class AlbumInfoBean {
        private int viewType;
        private int columnId;
        private String columnName;
        private List<AlbumListBean> albumList;

        public int getViewType() { return viewType; }

        public void setViewType(int viewType) { this.viewType = viewType; }

        public int getColumnId() { return columnId; }

        public String getColumnName() { return columnName; }

        public List<AlbumListBean> getAlbumList() { return albumList; }

        public static class AlbumListBean {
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
}
