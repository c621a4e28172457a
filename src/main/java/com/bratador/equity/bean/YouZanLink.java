package com.bratador.equity.bean;

/** The user's distribution link to the shop, with the title, text and picture to share it with. */
public class YouZanLink {
    private String link;
    private String pic;
    private String title;
    private String content;

    public String getLink() { return link; }
    public String getPic() { return pic; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
