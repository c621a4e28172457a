package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.base.db.entity.HumidityModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HUMIDITY_MODEL".
*/
public class HumidityModelDao extends AbstractDao<HumidityModel, Long> {

    public static final String TABLENAME = "HUMIDITY_MODEL";

    /**
     * Properties of entity HumidityModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property TimeInMillis = new Property(2, long.class, "timeInMillis", false, "TIME_IN_MILLIS");
        public final static Property TempValue = new Property(3, String.class, "tempValue", false, "TEMP_VALUE");
        public final static Property HumidValue = new Property(4, String.class, "humidValue", false, "HUMID_VALUE");
        public final static Property Sign = new Property(5, int.class, "sign", false, "SIGN");
        public final static Property DateCount = new Property(6, String.class, "dateCount", false, "DATE_COUNT");
        public final static Property DateDetail = new Property(7, String.class, "dateDetail", false, "DATE_DETAIL");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }


    public HumidityModelDao(DaoConfig config) {
        super(config);
    }
    
    public HumidityModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HUMIDITY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," + // 2: timeInMillis
                "\"TEMP_VALUE\" TEXT," + // 3: tempValue
                "\"HUMID_VALUE\" TEXT," + // 4: humidValue
                "\"SIGN\" INTEGER NOT NULL ," + // 5: sign
                "\"DATE_COUNT\" TEXT," + // 6: dateCount
                "\"DATE_DETAIL\" TEXT," + // 7: dateDetail
                "\"TYPE\" INTEGER NOT NULL );"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUMIDITY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HumidityModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
 
        String tempValue = entity.getTempValue();
        if (tempValue != null) {
            stmt.bindString(4, tempValue);
        }
 
        String humidValue = entity.getHumidValue();
        if (humidValue != null) {
            stmt.bindString(5, humidValue);
        }
        stmt.bindLong(6, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(7, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(8, dateDetail);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HumidityModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
 
        String tempValue = entity.getTempValue();
        if (tempValue != null) {
            stmt.bindString(4, tempValue);
        }
 
        String humidValue = entity.getHumidValue();
        if (humidValue != null) {
            stmt.bindString(5, humidValue);
        }
        stmt.bindLong(6, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(7, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(8, dateDetail);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HumidityModel readEntity(Cursor cursor, int offset) {
        HumidityModel entity = new HumidityModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getLong(offset + 2), // timeInMillis
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tempValue
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // humidValue
            cursor.getInt(offset + 5), // sign
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dateCount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dateDetail
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HumidityModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTimeInMillis(cursor.getLong(offset + 2));
        entity.setTempValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHumidValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSign(cursor.getInt(offset + 5));
        entity.setDateCount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateDetail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HumidityModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HumidityModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HumidityModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
