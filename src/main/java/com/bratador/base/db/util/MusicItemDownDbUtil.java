/*
 * Tracks download entries keyed by the pair album id and media id, with FileState recording
 * progress. Entries with state 0 are left out of the download lists, and state 1 is set once a
 * local path is known. addMusic inserts an entry or updates it by that key, and downStateUpdate
 * and udpateItemByUrl change the state. Every update goes through updateItemDown, which skips
 * entities without an id.
 */
package com.bratador.base.db.util;

import com.bratador.base.db.MusicItemDownDao;
import com.bratador.db.entity.MusicItemDown;

import java.util.List;

public class MusicItemDownDbUtil {

    private MusicItemDownDao musicItemDownDao;

    public MusicItemDownDbUtil() {
        if (null == mInstance) {
            // 获取Dao对象
            musicItemDownDao = GreenDaoManager.getInstance().getSession().getMusicItemDownDao();
        }
    }

    private static volatile MusicItemDownDbUtil mInstance;

    public static MusicItemDownDbUtil getInstance() {
        // 双层判空：可以大大的提高效率，避免频繁进入同步方法
        if (null == mInstance) {
            // 双层同步：避免并发
            synchronized (MusicItemDownDbUtil.class) {
                if (null == mInstance) {
                    mInstance = new MusicItemDownDbUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * 插入实体，已存在时更新
     */
    public boolean addMusic(MusicItemDown musicItemDown) {
        // The existing row's id is copied onto musicItemDown so that the stored row is updated.
        MusicItemDown result = findMusicItemDownByID(musicItemDown.getAlbumId(), musicItemDown.getMediaId());
        if (result != null) {
            musicItemDown.setId(result.getId());
            updateItemDown(musicItemDown);
            return true;
        } else {
            // insert returns the new row id, so a positive value means the row was stored.
            long insert = musicItemDownDao.insert(musicItemDown);
            return insert > 0;
        }
    }

    /**
     * 获取实体
     */
    public MusicItemDown getItemByFileUrl(String url) {
        // Several downloaded rows may share a FileUrl and the same local file; the first is returned.
        return musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.FileUrl.eq(url),
                        MusicItemDownDao.Properties.FileState.eq(1)).limit(1).unique();
    }

    /**
     * 删除某相册下所有item
     */
    public void deleteItemsByAlumId(int albumId) {
        // Removes every entry of the album, whatever its FileState, in one DELETE.
        musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.AlbumId.eq(albumId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取所有 已下载和下载中的
     */
    public List<MusicItemDown> getDownLoadItemsByUrls() {
        // Returns entries of every album whose FileState is anything other than 0.
        return musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.FileState.notEq(0))
                .list();
    }

    /**
     * 获取相册下所有 item
     */
    public List<MusicItemDown> getItemsByAlumId(int albumId) {
        return musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.AlbumId.eq(albumId))
                .list();
    }

    /**
     * 获取相册下已下载和下载中的item
     */
    public List<MusicItemDown> getDownLoadItems(int albumId) {
        return musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.AlbumId.eq(albumId),
                        MusicItemDownDao.Properties.FileState.notEq(0))
                .list();
    }

    /**
     * 获取实体
     */
    public MusicItemDown findMusicItemDownByID(int albumId, int mediaId) {
        // unique() throws if the pair matches more than one row; addMusic keeps the pair unique by
        // updating instead of inserting.
        return musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.AlbumId.eq(albumId),
                        MusicItemDownDao.Properties.MediaId.eq(mediaId))
                .unique();
    }


    /**
     * Reloads the stored entry so that the update carries its id, then writes the new FileState
     * together with the rest of the loaded row.
     */
    public void downStateUpdate(int albumId, int mediaId, int fs) {
        MusicItemDown item = musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.AlbumId.eq(albumId),
                        MusicItemDownDao.Properties.MediaId.eq(mediaId))
                .unique();
        item.setFileState(fs);
        updateItemDown(item);
    }

    /**
     * 更新实体
     */
    public void updateItemDown(MusicItemDown musicItemDown) {
        // update matches by primary key, so an entity that was never inserted is skipped silently.
        if (musicItemDown.getId() == null) {
            return;
        }
        musicItemDownDao.update(musicItemDown);
    }


    /**
     * Every entry with this URL, across all albums, gets the same local path and FileState 1, so
     * one finished download completes them all.
     */
    public void udpateItemByUrl(String url, String filePath) {
        List<MusicItemDown> list = musicItemDownDao.queryBuilder()
                .where(MusicItemDownDao.Properties.FileUrl.eq(url))
                .list();
        // An empty result leaves the table unchanged.
        if (list != null && list.size() > 0) {
            for (MusicItemDown item : list) {
                item.setLocalPath(filePath);
                item.setFileState(1);
                updateItemDown(item);
            }
        }

    }
}
