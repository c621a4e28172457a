/*
 * Describes one audio track for listing, playback and download: numeric ids, remote and local
 * paths, display text, counters, and int flags for last play, download state, current playback and
 * selection. It declares no constructor, so a new item starts with every int at 0 and every String
 * at null and is filled through setters. The getters and setters pass values through unchanged,
 * with no validation or conversion.
 */
package com.bratador.base.db.entity;

public class MusicItem {
    /**
     * A new item has index and mediaId both at 0, so 0 cannot tell an unset id from a real one.
     */
    private int index;                          //序号
    private int mediaId;                        //查询标识
    private String fileUrl;                     //音频路径
    private String fileName;                    //音频名称
    private String picUrl;                      //音频图片路径
    /**
     * playNum, downloadNum, fileSize, allTime and commentNum are Strings, so arithmetic or numeric
     * sorting on them needs parsing first; a string sort puts "10" before "9".
     */
    private String playNum;                     //播放次数
    private String downloadNum;                 //下载次数
    private String fileSize;                    //文件大小
    private String imgText;                     //描述
    private int albumId;                        //专辑id
    private String show;                        //隐藏
    private String addTime;                     //上传时间
    private String allTime;                     //音频时长
    private String commentNum;                  //评论个数
    /**
     * localPath is null until set, so code that opens the file must handle a null path.
     */
    private String localPath;                   //路径
    /**
     * lastPlay, currentPaly and selected are ints rather than booleans. They all start at 0, and
     * the class does not limit them to 0 and 1.
     */
    private int lastPlay;                       //1上一次播放
    /**
     * A new item has fileState 0, which is outside the listed codes 1 to 4; code that branches on
     * this value needs a case for 0.
     */
    private int fileState;                      //下载状态 1下载中 2下载完成 3下载失败 4网络错误下载失败
    private int currentPaly;                    //1播放中
    private int selected;                       //是否选择

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    /**
     * The accessors keep the field's spelling, so callers must use getCurrentPaly and
     * setCurrentPaly.
     */
    public int getCurrentPaly() {
        return currentPaly;
    }

    public void setCurrentPaly(int currentPaly) {
        this.currentPaly = currentPaly;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
