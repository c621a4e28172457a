/*
 * Carries one album record as a plain mutable bean: display text, image links, counts, price text
 * and several flags where 1 means set. An instance is built either by the 24-argument constructor
 * or by the no-arg constructor plus setters, then read back through getters and described by
 * toString. Because it implements Serializable and every field is a Long, int or String, an
 * instance can be written out whole with Java serialization. No field is validated or derived from
 * another.
 */
package com.bratador.db.entity;

import java.io.Serializable;

/**
 * 在线专辑表 1 本地，2 网络
 */
public class Music implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds; changing this value makes
     * previously serialized objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 536871008L;

    /**
     * Boxed and nullable, while albumId is a separate primitive int; the two values are
     * independent.
     */
    private Long id;

    /**
     * 专辑的id
     */
    private int albumId;
    /**
     * 1 图文 2语音 3 视频 4 音频
     */
    private int type;
    /**
     * 中间的说明文字
     */
    private String explain;
    /**
     * 标题
     */
    private String albumName;
    /**
     * 小图片
     */
    private String albumPicUrl;
    /**
     * 专辑的大图片
     */
    private String albumPicUrlBig;
    /**
     * 收藏
     */
    private int attentionNum;
    /**
     * 播放
     */
    private int playNum;
    /**
     * 专辑的总价
     */
    private String cost;
    /**
     * 是不是置顶，1 置顶
     */
    private int top;
    /**
     * 文字 例： 热门专题
     */
    private String popularity;
    /**
     * 其他文字不固定
     */
    private String label;
    /**
     * 存储图文内容
     */
    private String imgText;
    /**
     * 图文轮播图专辑图为空，
     */
    private String banner;
    /**
     * 评论
     */
    private int commentNum;
    /**
     * 图文二级页的显示
     */
    private String show;
    /**
     * 视频使用
     */
    private String addTime;
    /**
     * 视频使用
     */
    private int columnId;
    /**
     * 视频使用
     */
    private String home;

    /**
     * Parameters follow field order through home, then take attention, isAllDown, isComplete and
     * currentPlay, while the fields below declare isAllDown before attention. Several ints, such
     * as attentionNum, playNum, top and commentNum, share a type, so a swapped argument still
     * compiles; match arguments by name.
     */
    public Music(Long id, int albumId, int type, String explain, String albumName, String albumPicUrl, String albumPicUrlBig, int attentionNum, int playNum, String cost, int top, String popularity, String label, String imgText, String banner, int commentNum, String show, String addTime, int columnId, String home, int attention, int isAllDown, int isComplete, int currentPlay) {
        this.id = id;
        this.albumId = albumId;
        this.type = type;
        this.explain = explain;
        this.albumName = albumName;
        this.albumPicUrl = albumPicUrl;
        this.albumPicUrlBig = albumPicUrlBig;
        this.attentionNum = attentionNum;
        this.playNum = playNum;
        this.cost = cost;
        this.top = top;
        this.popularity = popularity;
        this.label = label;
        this.imgText = imgText;
        this.banner = banner;
        this.commentNum = commentNum;
        this.show = show;
        this.addTime = addTime;
        this.columnId = columnId;
        this.home = home;
        this.attention = attention;
        this.isAllDown = isAllDown;
        this.isComplete = isComplete;
        this.currentPlay = currentPlay;
    }

    /**
     * Leaves id and all Strings null and all ints 0. With top, isAllDown, attention and isComplete
     * at 0 rather than 1, a fresh instance counts as not topped, not downloaded, not favourited
     * and not complete.
     */
    public Music() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPicUrl() {
        return albumPicUrl;
    }

    public void setAlbumPicUrl(String albumPicUrl) {
        this.albumPicUrl = albumPicUrl;
    }

    public String getAlbumPicUrlBig() {
        return albumPicUrlBig;
    }

    public void setAlbumPicUrlBig(String albumPicUrlBig) {
        this.albumPicUrlBig = albumPicUrlBig;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    /**
     * cost is kept as text, so any arithmetic on the price needs parsing by the caller; a null or
     * non-numeric value is stored as given.
     */
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImgText() {
        return imgText;
    }

    public void setImgText(String imgText) {
        this.imgText = imgText;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    /**
     * Returns the download flag; only the value 1 marks the album as downloaded, and any other
     * value, including the default 0, does not.
     */
    public int getIsAllDown() {
        return isAllDown;
    }

    public void setIsAllDown(int isAllDown) {
        this.isAllDown = isAllDown;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Stored as an int and set directly; nothing clamps it, so a negative or out-of-range position
     * is kept as given.
     */
    public int getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(int currentPlay) {
        this.currentPlay = currentPlay;
    }

    /**
     * 是否已下载，1 已下载
     */
    private int isAllDown;

    /**
     * 视频使用，是否已收藏 1 已收藏
     */
    private int attention;

    /**
     * attention is a per-record flag, separate from the attentionNum count; setting one leaves the
     * other untouched.
     */
    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**
     * 是否下载完成，1 下载完成,主要用于语音专辑下载过程中判断是否可以继续使用
     */
    private int isComplete;
    /**
     * 当前播放位置，主要是针对语音
     */
    private int currentPlay;

    /**
     * Lists the fields with Strings in single quotes and ints bare, so a null explain prints as
     * explain='null'. No field is trimmed or escaped, so long imgText content appears in full.
     */
    @Override
    public String toString() {
        return "Music{" +
                "id=" + id +
                ", albumId=" + albumId +
                ", type=" + type +
                ", explain='" + explain + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumPicUrl='" + albumPicUrl + '\'' +
                ", albumPicUrlBig='" + albumPicUrlBig + '\'' +
                ", attentionNum=" + attentionNum +
                ", playNum=" + playNum +
                ", cost='" + cost + '\'' +
                ", top=" + top +
                ", popularity='" + popularity + '\'' +
                ", label='" + label + '\'' +
                ", imgText='" + imgText + '\'' +
                ", banner='" + banner + '\'' +
                ", commentNum=" + commentNum +
                ", show='" + show + '\'' +
                ", addTime='" + addTime + '\'' +
                ", columnId=" + columnId +
                ", home='" + home + '\'' +
                ", isAllDown=" + isAllDown +
                ", isComplete=" + isComplete +
                ", currentPlay=" + currentPlay +
                '}';
    }
}
