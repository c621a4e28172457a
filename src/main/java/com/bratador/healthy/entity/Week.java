package com.bratador.healthy.entity;

/**
 * A row of the week report list: the weekly report's id, its title and subtitle, and what a share of it shows.
 */
public class Week {
    private long weeklyId;
    private String title;
    private String subTitle;
    private String sharePic;
    private String shareTitle;

    public long getWeeklyId() {
        return weeklyId;
    }

    public void setWeeklyId(long weeklyId) {
        this.weeklyId = weeklyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
