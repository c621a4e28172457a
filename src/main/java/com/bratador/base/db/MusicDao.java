package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.db.entity.Music;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MUSIC".
*/
public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "MUSIC";

    /**
     * Properties of entity Music.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlbumId = new Property(1, int.class, "albumId", false, "ALBUM_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Explain = new Property(3, String.class, "explain", false, "EXPLAIN");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property AlbumPicUrl = new Property(5, String.class, "albumPicUrl", false, "ALBUM_PIC_URL");
        public final static Property AlbumPicUrlBig = new Property(6, String.class, "albumPicUrlBig", false, "ALBUM_PIC_URL_BIG");
        public final static Property AttentionNum = new Property(7, int.class, "attentionNum", false, "ATTENTION_NUM");
        public final static Property PlayNum = new Property(8, int.class, "playNum", false, "PLAY_NUM");
        public final static Property Cost = new Property(9, String.class, "cost", false, "COST");
        public final static Property Top = new Property(10, int.class, "top", false, "TOP");
        public final static Property Popularity = new Property(11, String.class, "popularity", false, "POPULARITY");
        public final static Property Label = new Property(12, String.class, "label", false, "LABEL");
        public final static Property ImgText = new Property(13, String.class, "imgText", false, "IMG_TEXT");
        public final static Property Banner = new Property(14, String.class, "banner", false, "BANNER");
        public final static Property CommentNum = new Property(15, int.class, "commentNum", false, "COMMENT_NUM");
        public final static Property Show = new Property(16, String.class, "show", false, "SHOW");
        public final static Property AddTime = new Property(17, String.class, "addTime", false, "ADD_TIME");
        public final static Property ColumnId = new Property(18, int.class, "columnId", false, "COLUMN_ID");
        public final static Property Home = new Property(19, String.class, "home", false, "HOME");
        public final static Property Attention = new Property(20, int.class, "attention", false, "ATTENTION");
        public final static Property IsAllDown = new Property(21, int.class, "isAllDown", false, "IS_ALL_DOWN");
        public final static Property IsComplete = new Property(22, int.class, "isComplete", false, "IS_COMPLETE");
        public final static Property CurrentPlay = new Property(23, int.class, "currentPlay", false, "CURRENT_PLAY");
    }


    public MusicDao(DaoConfig config) {
        super(config);
    }
    
    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 1: albumId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"EXPLAIN\" TEXT," + // 3: explain
                "\"ALBUM_NAME\" TEXT," + // 4: albumName
                "\"ALBUM_PIC_URL\" TEXT," + // 5: albumPicUrl
                "\"ALBUM_PIC_URL_BIG\" TEXT," + // 6: albumPicUrlBig
                "\"ATTENTION_NUM\" INTEGER NOT NULL ," + // 7: attentionNum
                "\"PLAY_NUM\" INTEGER NOT NULL ," + // 8: playNum
                "\"COST\" TEXT," + // 9: cost
                "\"TOP\" INTEGER NOT NULL ," + // 10: top
                "\"POPULARITY\" TEXT," + // 11: popularity
                "\"LABEL\" TEXT," + // 12: label
                "\"IMG_TEXT\" TEXT," + // 13: imgText
                "\"BANNER\" TEXT," + // 14: banner
                "\"COMMENT_NUM\" INTEGER NOT NULL ," + // 15: commentNum
                "\"SHOW\" TEXT," + // 16: show
                "\"ADD_TIME\" TEXT," + // 17: addTime
                "\"COLUMN_ID\" INTEGER NOT NULL ," + // 18: columnId
                "\"HOME\" TEXT," + // 19: home
                "\"ATTENTION\" INTEGER NOT NULL ," + // 20: attention
                "\"IS_ALL_DOWN\" INTEGER NOT NULL ," + // 21: isAllDown
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 22: isComplete
                "\"CURRENT_PLAY\" INTEGER NOT NULL );"); // 23: currentPlay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getType());
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(4, explain);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
 
        String albumPicUrl = entity.getAlbumPicUrl();
        if (albumPicUrl != null) {
            stmt.bindString(6, albumPicUrl);
        }
 
        String albumPicUrlBig = entity.getAlbumPicUrlBig();
        if (albumPicUrlBig != null) {
            stmt.bindString(7, albumPicUrlBig);
        }
        stmt.bindLong(8, entity.getAttentionNum());
        stmt.bindLong(9, entity.getPlayNum());
 
        String cost = entity.getCost();
        if (cost != null) {
            stmt.bindString(10, cost);
        }
        stmt.bindLong(11, entity.getTop());
 
        String popularity = entity.getPopularity();
        if (popularity != null) {
            stmt.bindString(12, popularity);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
 
        String imgText = entity.getImgText();
        if (imgText != null) {
            stmt.bindString(14, imgText);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(15, banner);
        }
        stmt.bindLong(16, entity.getCommentNum());
 
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(17, show);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(18, addTime);
        }
        stmt.bindLong(19, entity.getColumnId());
 
        String home = entity.getHome();
        if (home != null) {
            stmt.bindString(20, home);
        }
        stmt.bindLong(21, entity.getAttention());
        stmt.bindLong(22, entity.getIsAllDown());
        stmt.bindLong(23, entity.getIsComplete());
        stmt.bindLong(24, entity.getCurrentPlay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlbumId());
        stmt.bindLong(3, entity.getType());
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(4, explain);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
 
        String albumPicUrl = entity.getAlbumPicUrl();
        if (albumPicUrl != null) {
            stmt.bindString(6, albumPicUrl);
        }
 
        String albumPicUrlBig = entity.getAlbumPicUrlBig();
        if (albumPicUrlBig != null) {
            stmt.bindString(7, albumPicUrlBig);
        }
        stmt.bindLong(8, entity.getAttentionNum());
        stmt.bindLong(9, entity.getPlayNum());
 
        String cost = entity.getCost();
        if (cost != null) {
            stmt.bindString(10, cost);
        }
        stmt.bindLong(11, entity.getTop());
 
        String popularity = entity.getPopularity();
        if (popularity != null) {
            stmt.bindString(12, popularity);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
 
        String imgText = entity.getImgText();
        if (imgText != null) {
            stmt.bindString(14, imgText);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(15, banner);
        }
        stmt.bindLong(16, entity.getCommentNum());
 
        String show = entity.getShow();
        if (show != null) {
            stmt.bindString(17, show);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(18, addTime);
        }
        stmt.bindLong(19, entity.getColumnId());
 
        String home = entity.getHome();
        if (home != null) {
            stmt.bindString(20, home);
        }
        stmt.bindLong(21, entity.getAttention());
        stmt.bindLong(22, entity.getIsAllDown());
        stmt.bindLong(23, entity.getIsComplete());
        stmt.bindLong(24, entity.getCurrentPlay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        Music entity = new Music( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // albumId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // explain
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // albumPicUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // albumPicUrlBig
            cursor.getInt(offset + 7), // attentionNum
            cursor.getInt(offset + 8), // playNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cost
            cursor.getInt(offset + 10), // top
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // popularity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // label
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imgText
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // banner
            cursor.getInt(offset + 15), // commentNum
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // show
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // addTime
            cursor.getInt(offset + 18), // columnId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // home
            cursor.getInt(offset + 20), // attention
            cursor.getInt(offset + 21), // isAllDown
            cursor.getInt(offset + 22), // isComplete
            cursor.getInt(offset + 23) // currentPlay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setExplain(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbumPicUrlBig(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAttentionNum(cursor.getInt(offset + 7));
        entity.setPlayNum(cursor.getInt(offset + 8));
        entity.setCost(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTop(cursor.getInt(offset + 10));
        entity.setPopularity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLabel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBanner(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCommentNum(cursor.getInt(offset + 15));
        entity.setShow(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setColumnId(cursor.getInt(offset + 18));
        entity.setHome(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAttention(cursor.getInt(offset + 20));
        entity.setIsAllDown(cursor.getInt(offset + 21));
        entity.setIsComplete(cursor.getInt(offset + 22));
        entity.setCurrentPlay(cursor.getInt(offset + 23));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Music entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Music entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
