package com.bratador.base.util.old;

import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.db.util.MusicItemDownDbUtil;
import com.bratador.db.entity.MusicItemDown;

/**
 * 曲目转成下载记录存库
 */
public class MusicItemConvert {

    /**
     * Saves the item as a download row keyed by album and media id; an existing row keeps its id
     * and is overwritten.
     */
    public static void addItemInDb(MusicItem item) {
        MusicItemDownDbUtil db = MusicItemDownDbUtil.getInstance();
        MusicItemDown old = db.findMusicItemDownByID(item.getAlbumId(), item.getMediaId());
        db.addMusic(new MusicItemDown(old == null ? null : old.getId(), item.getMediaId(), item.getFileUrl(),
                item.getFileName(), item.getPicUrl(), item.getPlayNum(), item.getDownloadNum(), item.getFileSize(),
                item.getImgText(), item.getAlbumId(), item.getShow(), item.getAddTime(), item.getAllTime(),
                item.getCommentNum(), item.getLocalPath(), item.getLastPlay(), item.getFileState(), item.getCurrentPaly()));
    }
}
