/*
 * Converts MusicItemDown objects to and from rows of the MUSIC_ITEM_DOWN table through greenDAO's
 * AbstractDao, with a Long id as key. The 18 columns keep one order everywhere: the Properties
 * ordinals, the CREATE TABLE column list, the bind indexes (ordinal plus one) in both bindValues
 * overloads, and the cursor positions (offset plus ordinal) in readKey and both readEntity
 * methods. Most columns are nullable TEXT, bound only when non-null and read back through an
 * isNull check. The five int fields sit in NOT NULL INTEGER columns spread through that order, so
 * each of their positions must be tracked. Inserts write through bindValues, and then
 * updateKeyAfterInsert stores the new row id on the entity.
 */
package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.db.entity.MusicItemDown;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MUSIC_ITEM_DOWN".
*/
public class MusicItemDownDao extends AbstractDao<MusicItemDown, Long> {

    /**
     * Matches the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "MUSIC_ITEM_DOWN";

    /** Column properties of MusicItemDown, usable in queries. */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal equals the column's position in createTable and in cursor reads. Id alone is the
         * key, held in column _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * mediaId is an int in a NOT NULL column, so it has no null form in the table.
         */
        public static final Property MediaId = new Property(1, int.class, "mediaId", false, "MEDIA_ID");
        public static final Property FileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
        public static final Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public static final Property PicUrl = new Property(4, String.class, "picUrl", false, "PIC_URL");
        public static final Property PlayNum = new Property(5, String.class, "playNum", false, "PLAY_NUM");
        public static final Property DownloadNum = new Property(6, String.class, "downloadNum", false, "DOWNLOAD_NUM");
        public static final Property FileSize = new Property(7, String.class, "fileSize", false, "FILE_SIZE");
        public static final Property ImgText = new Property(8, String.class, "imgText", false, "IMG_TEXT");
        /**
         * albumId at ordinal 9 is an int between TEXT columns, so it is bound with bindLong at
         * index 10 and read with getInt at offset + 9.
         */
        public static final Property AlbumId = new Property(9, int.class, "albumId", false, "ALBUM_ID");
        public static final Property Show = new Property(10, String.class, "show", false, "SHOW");
        public static final Property AddTime = new Property(11, String.class, "addTime", false, "ADD_TIME");
        public static final Property AllTime = new Property(12, String.class, "allTime", false, "ALL_TIME");
        public static final Property CommentNum = new Property(13, String.class, "commentNum", false, "COMMENT_NUM");
        public static final Property LocalPath = new Property(14, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * The last three properties are NOT NULL ints, bound at indexes 16 to 18.
         */
        public static final Property LastPlay = new Property(15, int.class, "lastPlay", false, "LAST_PLAY");
        public static final Property FileState = new Property(16, int.class, "fileState", false, "FILE_STATE");
        public static final Property CurrentPaly = new Property(17, int.class, "currentPaly", false, "CURRENT_PALY");
    }

    public MusicItemDownDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes a session to AbstractDao.
     */
    public MusicItemDownDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation harmless; without it the statement fails once the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite row id with AUTOINCREMENT, so a NULL bound there on insert gets a
        // fresh id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_ITEM_DOWN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_ID\" INTEGER NOT NULL ," + // 1: mediaId
                "\"FILE_URL\" TEXT," + // 2: fileUrl
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"PIC_URL\" TEXT," + // 4: picUrl
                "\"PLAY_NUM\" TEXT," + // 5: playNum
                "\"DOWNLOAD_NUM\" TEXT," + // 6: downloadNum
                "\"FILE_SIZE\" TEXT," + // 7: fileSize
                "\"IMG_TEXT\" TEXT," + // 8: imgText
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 9: albumId
                "\"SHOW\" TEXT," + // 10: show
                "\"ADD_TIME\" TEXT," + // 11: addTime
                "\"ALL_TIME\" TEXT," + // 12: allTime
                "\"COMMENT_NUM\" TEXT," + // 13: commentNum
                "\"LOCAL_PATH\" TEXT," + // 14: localPath
                "\"LAST_PLAY\" INTEGER NOT NULL ," + // 15: lastPlay
                "\"FILE_STATE\" INTEGER NOT NULL ," + // 16: fileState
                "\"CURRENT_PALY\" INTEGER NOT NULL );"); // 17: currentPaly
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_ITEM_DOWN\"";
        db.execSQL(sql);
    }

    /**
     * Copies entity fields into the statement's parameters, mapping ordinal n to index n + 1. The
     * SQLiteStatement overload below must match it exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicItemDown entity) {
        // Parameters keep their values between runs of a statement, so clearing them first turns
        // each skipped null field into NULL rather than the previous entity's value. Example: if
        // one entity binds a fileUrl and the next has none, index 3 is NULL for the second entity,
        // not the first one's URL.
        stmt.clearBindings();
 
        // A null id stays unbound and so becomes NULL, letting SQLite assign the key on insert; a
        // set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields are always bound as long, with no condition.
        stmt.bindLong(2, entity.getMediaId());
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String playNum = entity.getPlayNum();
        if (playNum != null) {
            stmt.bindString(6, playNum);
        }
 
        String downloadNum = entity.getDownloadNum();
        if (downloadNum != null) {
            stmt.bindString(7, downloadNum);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(8, fileSize);
        }
 
        String imgText = entity.getImgText();
        if (imgText != null) {
            stmt.bindString(9, imgText);
        }
        // albumId is bound between the TEXT columns at index 10, matching its place in the table.
        stmt.bindLong(10, entity.getAlbumId());
 
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(11, show);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(12, addTime);
        }
 
        String allTime = entity.getAllTime();
        if (allTime != null) {
            stmt.bindString(13, allTime);
        }
 
        String commentNum = entity.getCommentNum();
        if (commentNum != null) {
            stmt.bindString(14, commentNum);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(15, localPath);
        }
        // lastPlay, fileState and currentPaly fill the final three parameters.
        stmt.bindLong(16, entity.getLastPlay());
        stmt.bindLong(17, entity.getFileState());
        stmt.bindLong(18, entity.getCurrentPaly());
    }

    /**
     * Android SQLiteStatement version of the binding above; any column change must be made in
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicItemDown entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMediaId());
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String playNum = entity.getPlayNum();
        if (playNum != null) {
            stmt.bindString(6, playNum);
        }
 
        String downloadNum = entity.getDownloadNum();
        if (downloadNum != null) {
            stmt.bindString(7, downloadNum);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(8, fileSize);
        }
 
        String imgText = entity.getImgText();
        if (imgText != null) {
            stmt.bindString(9, imgText);
        }
        stmt.bindLong(10, entity.getAlbumId());
 
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(11, show);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(12, addTime);
        }
 
        String allTime = entity.getAllTime();
        if (allTime != null) {
            stmt.bindString(13, allTime);
        }
 
        String commentNum = entity.getCommentNum();
        if (commentNum != null) {
            stmt.bindString(14, commentNum);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(15, localPath);
        }
        stmt.bindLong(16, entity.getLastPlay());
        stmt.bindLong(17, entity.getFileState());
        stmt.bindLong(18, entity.getCurrentPaly());
    }

    /**
     * Reads the key at offset, which is the first column of this entity within the row: 0 for a
     * plain query, or later when the cursor holds other columns first. A NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicItemDown readEntity(Cursor cursor, int offset) {
        // Constructs the entity from all 18 columns in constructor order, starting at offset; with
        // offset 0, for example, albumId comes from column 9 and localPath from column 14. NULL
        // TEXT values become null, and the NOT NULL integers are read directly with getInt.
        MusicItemDown entity = new MusicItemDown( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mediaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileSize
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imgText
            cursor.getInt(offset + 9), // albumId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // show
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // addTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // allTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // commentNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localPath
            cursor.getInt(offset + 15), // lastPlay
            cursor.getInt(offset + 16), // fileState
            cursor.getInt(offset + 17) // currentPaly
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicItemDown entity, int offset) {
        // Refills an existing instance from the same column positions as the constructor form,
        // overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaId(cursor.getInt(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlayNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAlbumId(cursor.getInt(offset + 9));
        entity.setShow(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAllTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCommentNum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastPlay(cursor.getInt(offset + 15));
        entity.setFileState(cursor.getInt(offset + 16));
        entity.setCurrentPaly(cursor.getInt(offset + 17));
     }
    
    /**
     * Stores the insert's row id in the entity and returns it boxed, so the caller and the entity
     * agree on the new key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MusicItemDown entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates null: a null entity, like one never inserted, gives a null key.
     */
    @Override
    public Long getKey(MusicItemDown entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(MusicItemDown entity) {
        return entity.getId() != null;
    }

    /**
     * Reports to AbstractDao that entities can be modified in place, as the setter-based
     * readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
