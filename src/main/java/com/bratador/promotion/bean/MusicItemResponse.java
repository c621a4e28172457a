package com.bratador.promotion.bean;

import com.bratador.base.db.entity.MusicItem;

import java.util.List;

//专辑曲目列表接口返回，status 0 为成功
public class MusicItemResponse {
    private int status;
    private List<MusicItem> data;

    public int getStatus() { return status; }

    public List<MusicItem> getData() { return data; }
}
