package com.bratador.healthy.entity;

/**
 * One chip of today's missions (home's mission pool): title, type (it picks the chip's colour), whether it
 * was clicked (1), the mission's id and the link that a click opens.
 */
public class Mission {
    private String title;
    private int type;
    private int isClick;
    private long mId;
    private String link;

    public Mission(String title, int type, int isClick, long mId, String link) {
        this.title = title;
        this.type = type;
        this.isClick = isClick;
        this.mId = mId;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public long getmId() {
        return mId;
    }

    public String getLink() {
        return link;
    }
}
