package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.base.db.entity.TmpModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TMP_MODEL".
*/
public class TmpModelDao extends AbstractDao<TmpModel, Long> {

    public static final String TABLENAME = "TMP_MODEL";

    /**
     * Properties of entity TmpModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property TimeInMillis = new Property(2, long.class, "timeInMillis", false, "TIME_IN_MILLIS");
        public final static Property TmpVal = new Property(3, String.class, "tmpVal", false, "TMP_VAL");
        public final static Property Sign = new Property(4, int.class, "sign", false, "SIGN");
        public final static Property DateCount = new Property(5, String.class, "dateCount", false, "DATE_COUNT");
        public final static Property DateDetail = new Property(6, String.class, "dateDetail", false, "DATE_DETAIL");
    }


    public TmpModelDao(DaoConfig config) {
        super(config);
    }
    
    public TmpModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TMP_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," + // 2: timeInMillis
                "\"TMP_VAL\" TEXT," + // 3: tmpVal
                "\"SIGN\" INTEGER NOT NULL ," + // 4: sign
                "\"DATE_COUNT\" TEXT," + // 5: dateCount
                "\"DATE_DETAIL\" TEXT);"); // 6: dateDetail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMP_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TmpModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
 
        String tmpVal = entity.getTmpVal();
        if (tmpVal != null) {
            stmt.bindString(4, tmpVal);
        }
        stmt.bindLong(5, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(6, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(7, dateDetail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TmpModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
 
        String tmpVal = entity.getTmpVal();
        if (tmpVal != null) {
            stmt.bindString(4, tmpVal);
        }
        stmt.bindLong(5, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(6, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(7, dateDetail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TmpModel readEntity(Cursor cursor, int offset) {
        TmpModel entity = new TmpModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getLong(offset + 2), // timeInMillis
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tmpVal
            cursor.getInt(offset + 4), // sign
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // dateDetail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TmpModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTimeInMillis(cursor.getLong(offset + 2));
        entity.setTmpVal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSign(cursor.getInt(offset + 4));
        entity.setDateCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TmpModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TmpModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TmpModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
