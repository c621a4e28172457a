package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.base.db.entity.ShuiMianModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SHUI_MIAN_MODEL".
*/
public class ShuiMianModelDao extends AbstractDao<ShuiMianModel, Long> {

    public static final String TABLENAME = "SHUI_MIAN_MODEL";

    /**
     * Properties of entity ShuiMianModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property Sign = new Property(3, int.class, "sign", false, "SIGN");
        public final static Property OldBeginTime = new Property(4, String.class, "oldBeginTime", false, "OLD_BEGIN_TIME");
        public final static Property OldEndTime = new Property(5, String.class, "oldEndTime", false, "OLD_END_TIME");
        public final static Property SelectDate = new Property(6, String.class, "selectDate", false, "SELECT_DATE");
        public final static Property BeginTimeInMillis = new Property(7, long.class, "beginTimeInMillis", false, "BEGIN_TIME_IN_MILLIS");
    }


    public ShuiMianModelDao(DaoConfig config) {
        super(config);
    }
    
    public ShuiMianModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHUI_MIAN_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"SIGN\" INTEGER NOT NULL ," + // 3: sign
                "\"OLD_BEGIN_TIME\" TEXT," + // 4: oldBeginTime
                "\"OLD_END_TIME\" TEXT," + // 5: oldEndTime
                "\"SELECT_DATE\" TEXT," + // 6: selectDate
                "\"BEGIN_TIME_IN_MILLIS\" INTEGER NOT NULL );"); // 7: beginTimeInMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHUI_MIAN_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShuiMianModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getSign());
 
        String oldBeginTime = entity.getOldBeginTime();
        if (oldBeginTime != null) {
            stmt.bindString(5, oldBeginTime);
        }
 
        String oldEndTime = entity.getOldEndTime();
        if (oldEndTime != null) {
            stmt.bindString(6, oldEndTime);
        }
 
        String selectDate = entity.getSelectDate();
        if (selectDate != null) {
            stmt.bindString(7, selectDate);
        }
        stmt.bindLong(8, entity.getBeginTimeInMillis());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShuiMianModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getSign());
 
        String oldBeginTime = entity.getOldBeginTime();
        if (oldBeginTime != null) {
            stmt.bindString(5, oldBeginTime);
        }
 
        String oldEndTime = entity.getOldEndTime();
        if (oldEndTime != null) {
            stmt.bindString(6, oldEndTime);
        }
 
        String selectDate = entity.getSelectDate();
        if (selectDate != null) {
            stmt.bindString(7, selectDate);
        }
        stmt.bindLong(8, entity.getBeginTimeInMillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShuiMianModel readEntity(Cursor cursor, int offset) {
        ShuiMianModel entity = new ShuiMianModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // state
            cursor.getInt(offset + 3), // sign
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // oldBeginTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // oldEndTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // selectDate
            cursor.getLong(offset + 7) // beginTimeInMillis
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShuiMianModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setSign(cursor.getInt(offset + 3));
        entity.setOldBeginTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOldEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelectDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeginTimeInMillis(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShuiMianModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShuiMianModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShuiMianModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
