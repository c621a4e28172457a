/*
 * Carries a title, subtitle and icon string for sharing, with getters, setters and a toString that
 * prints all three; unset fields stay null.
 */
package com.bratador.base.bean;

public class ShareBean {
    private String dTitle;
    private String dSubtitle;
    private String dIcon;
    public String getdTitle() {
        return dTitle;
    }

    public void setdTitle(String dTitle) {
        this.dTitle = dTitle;
    }

    public String getdSubtitle() {
        return dSubtitle;
    }

    public void setdSubtitle(String dSubtitle) {
        this.dSubtitle = dSubtitle;
    }

    public String getdIcon() {
        return dIcon;
    }

    public void setdIcon(String dIcon) {
        this.dIcon = dIcon;
    }

    /**
     * A null field prints as the text null inside the quotes, for example dTitle='null', so the
     * output can't distinguish it from that literal string.
     */
    @Override
    public String toString() {
        return "ShareBean{" +
                "dTitle='" + dTitle + '\'' +
                ", dSubtitle='" + dSubtitle + '\'' +
                ", dIcon='" + dIcon + '\'' +
                '}';
    }
}
