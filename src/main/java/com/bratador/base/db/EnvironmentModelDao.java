package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.base.db.entity.EnvironmentModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ENVIRONMENT_MODEL".
*/
public class EnvironmentModelDao extends AbstractDao<EnvironmentModel, Long> {

    public static final String TABLENAME = "ENVIRONMENT_MODEL";

    /**
     * Properties of entity EnvironmentModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property TimeInMillis = new Property(2, long.class, "timeInMillis", false, "TIME_IN_MILLIS");
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
        public final static Property Sign = new Property(4, int.class, "sign", false, "SIGN");
        public final static Property DateCount = new Property(5, String.class, "dateCount", false, "DATE_COUNT");
        public final static Property DateDetail = new Property(6, String.class, "dateDetail", false, "DATE_DETAIL");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
    }


    public EnvironmentModelDao(DaoConfig config) {
        super(config);
    }
    
    public EnvironmentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENVIRONMENT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," + // 2: timeInMillis
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"SIGN\" INTEGER NOT NULL ," + // 4: sign
                "\"DATE_COUNT\" TEXT," + // 5: dateCount
                "\"DATE_DETAIL\" TEXT," + // 6: dateDetail
                "\"TYPE\" INTEGER NOT NULL );"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENVIRONMENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnvironmentModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(6, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(7, dateDetail);
        }
        stmt.bindLong(8, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnvironmentModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(6, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(7, dateDetail);
        }
        stmt.bindLong(8, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EnvironmentModel readEntity(Cursor cursor, int offset) {
        EnvironmentModel entity = new EnvironmentModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getLong(offset + 2), // timeInMillis
            cursor.getInt(offset + 3), // value
            cursor.getInt(offset + 4), // sign
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dateDetail
            cursor.getInt(offset + 7) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnvironmentModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTimeInMillis(cursor.getLong(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
        entity.setSign(cursor.getInt(offset + 4));
        entity.setDateCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnvironmentModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnvironmentModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnvironmentModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
