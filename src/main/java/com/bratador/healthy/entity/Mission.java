package com.bratador.healthy.entity;

/**
 * A life mission as the mission bubbles show it: title, colour type (1 blue, 2 yellow, 3 purple; the home cell
 * also passes 5), whether it was clicked, its id on the server and the page it opens.
 */
public class Mission {
    private final String title;
    private final int type;
    private int isClick;
    private final long mId;
    private final String link;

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
