package com.bratador.base.service.oldmusic;

import com.bratador.base.db.entity.MusicItem;

/**
 * 旧版电台播放器，现只保留当前播放曲目的通知接口。
 */
public class AudioPlayer {

    public interface AudioPlayNoti {
        void curPlayRadio(MusicItem item);
    }
}
