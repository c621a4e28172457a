/*
 * Describes one item within an album as a plain mutable bean: its remote and local file locations,
 * display text, counters, and codes for playback and file state. It links to an album only through
 * the albumId int, which nothing here checks. Unlike Music, it does not implement Serializable and
 * has no toString, so printing it gives Object's default class-and-hash form.
 */
package com.bratador.db.entity;

/**
 * 专辑下的子项 表1 本地，2 网络
 */
public class MusicItemDown {
    /**
     * Nullable boxed key; the other id-like value, mediaId, is a primitive int and defaults to 0.
     */
    private Long id;
    /**
     * 音频id
     */
    private int mediaId;
    /**
     * 音频的地址
     */
    private String fileUrl;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 小图片
     */
    private String picUrl;
    /**
     * 播放次数
     */
    private String playNum;
    /**
     * 下载次数
     */
    private String downloadNum;
    /**
     * 文件的大小
     */
    private String fileSize;
    /**
     * 存储图文内容
     */
    private String imgText;
    /**
     * 专辑id
     */
    private int albumId;
    /**
     * 网络获取
     * true 图文
     * false 播放
     */
    private String show;
    /**
     * 网络获取
     * 添加的时间
     */
    private String addTime;
    /**
     * 时长
     */
    private String allTime;
    /**
     * 评论条数
     */
    private String commentNum;
    /**
     * 本地存储的地址
     */
    private String localPath;
    /**
     * 上次播放的位置
     */
    private int lastPlay;
    /**
     * 文件状态 0 正常
     * 1 文件丢失
     * 2 下载中，停电或者断电引起的时候使用
     */
    private int fileState;
    /**
     * 当前播放
     * 0 播放
     * 1 正在播放
     * 2 暂停
     */
    private int currentPaly;


    /**
     * The 18 parameters follow the field declaration order exactly, from id through currentPaly.
     * Several adjacent Strings, such as playNum, downloadNum and fileSize, share a type, so a
     * swapped pair compiles silently.
     */
    public MusicItemDown(Long id, int mediaId, String fileUrl, String fileName, String picUrl, String playNum, String downloadNum, String fileSize, String imgText, int albumId, String show, String addTime, String allTime, String commentNum, String localPath, int lastPlay, int fileState, int currentPaly) {
        this.id = id;
        this.mediaId = mediaId;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.picUrl = picUrl;
        this.playNum = playNum;
        this.downloadNum = downloadNum;
        this.fileSize = fileSize;
        this.imgText = imgText;
        this.albumId = albumId;
        this.show = show;
        this.addTime = addTime;
        this.allTime = allTime;
        this.commentNum = commentNum;
        this.localPath = localPath;
        this.lastPlay = lastPlay;
        this.fileState = fileState;
        this.currentPaly = currentPaly;
    }

    /**
     * Leaves every String null and every int 0, so fileState starts at 0, the normal state in its
     * field comment, and lastPlay starts at position 0.
     */
    public MusicItemDown() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Counts such as playNum, downloadNum and commentNum are Strings, so a caller doing arithmetic
     * must parse them and handle null or non-numeric text itself.
     */
    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getImgText() {
        return imgText;
    }

    public void setImgText(String imgText) {
        this.imgText = imgText;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * show is a String, not a boolean, so test it with equals against the expected text rather
     * than with ==.
     */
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

    public String getAllTime() {
        return allTime;
    }

    public void setAllTime(String allTime) {
        this.allTime = allTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(int lastPlay) {
        this.lastPlay = lastPlay;
    }

    /**
     * Returns the raw code; values outside the 0, 1 and 2 listed in the field comment are stored
     * and returned unchanged.
     */
    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getCurrentPaly() {
        return currentPaly;
    }

    /**
     * Sets the play-state code as given; no other field, such as lastPlay, changes with it.
     */
    public void setCurrentPaly(int currentPaly) {
        this.currentPaly = currentPaly;
    }


}
