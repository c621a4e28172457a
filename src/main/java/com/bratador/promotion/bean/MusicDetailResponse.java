package com.bratador.promotion.bean;

import com.bratador.db.entity.Music;

//专辑详情接口返回，status 0 为成功
public class MusicDetailResponse {
    private int status;
    private Music data;

    public int getStatus() { return status; }

    public Music getData() { return data; }
}
