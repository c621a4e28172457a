package com.bratador.bean;

/**
 * 语音留言内容，存在足迹消息的 content 里的 JSON。read 为 0 表示未听。
 */
public class VoiceContentBean {
    private String addr;
    private String duration;
    private int read;

    public String getAddr() { return addr; }

    public String getDuration() { return duration; }

    public int getRead() { return read; }

    public void setRead(int read) { this.read = read; }
}
