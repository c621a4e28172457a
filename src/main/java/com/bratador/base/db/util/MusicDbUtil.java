/*
 * Keeps one Music row per album id through a lazily created shared DAO holder. addMusic inserts
 * only when no row has that album id, findMusic looks one up, and updateMusic writes an entity
 * back.
 */
package com.bratador.base.db.util;

import com.bratador.base.db.MusicDao;
import com.bratador.db.entity.Music;

public class MusicDbUtil {

    private MusicDao musicDao;

    public MusicDbUtil() {
        if (null == mInstance) {
            // 获取Dao对象
            musicDao = GreenDaoManager.getInstance().getSession().getMusicDao();
        }
    }

    private static volatile MusicDbUtil mInstance;

    public static MusicDbUtil getInstance() {
        // 双层判空：可以大大的提高效率，避免频繁进入同步方法
        if (null == mInstance) {
            // 双层同步：避免并发
            synchronized (MusicDbUtil.class) {
                if (null == mInstance) {
                    mInstance = new MusicDbUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * 插入实体，已存在时直接返回true
     */
    public boolean addMusic(Music music) {
        // unique() throws if several rows match; the check here keeps album ids stored once.
        Music music2 = musicDao.queryBuilder().where(MusicDao.Properties.AlbumId.eq(music.getAlbumId())).unique();
        if (music2 == null) {
            // 返回true说明插入成功
            return musicDao.insert(music) > 0;
        } else {
            // An existing row counts as success and is left as it is; the passed entity does not
            // receive its id.
            return true;
        }
    }

    /**
     * 更新实体
     */
    public void updateMusic(Music music) {
        musicDao.update(music);
    }

    /**
     * 获取实体
     */
    public Music findMusic(String albumId) {
        Music music2 = musicDao.queryBuilder().where(MusicDao.Properties.AlbumId.eq(albumId)).unique();
        return music2;
    }


}
