package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.base.db.entity.StepModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STEP_MODEL".
*/
public class StepModelDao extends AbstractDao<StepModel, Long> {

    public static final String TABLENAME = "STEP_MODEL";

    /**
     * Properties of entity StepModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property TimeInMillis = new Property(2, long.class, "timeInMillis", false, "TIME_IN_MILLIS");
        public final static Property StepCount = new Property(3, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property Distance = new Property(4, int.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(5, int.class, "calorie", false, "CALORIE");
        public final static Property RunTimePro = new Property(6, int.class, "runTimePro", false, "RUN_TIME_PRO");
        public final static Property RunStepPro = new Property(7, int.class, "runStepPro", false, "RUN_STEP_PRO");
        public final static Property RunDistancePro = new Property(8, int.class, "runDistancePro", false, "RUN_DISTANCE_PRO");
        public final static Property RunCaloriePro = new Property(9, int.class, "runCaloriePro", false, "RUN_CALORIE_PRO");
        public final static Property Sign = new Property(10, int.class, "sign", false, "SIGN");
        public final static Property DateCount = new Property(11, String.class, "dateCount", false, "DATE_COUNT");
        public final static Property DateDetail = new Property(12, String.class, "dateDetail", false, "DATE_DETAIL");
    }


    public StepModelDao(DaoConfig config) {
        super(config);
    }
    
    public StepModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," + // 2: timeInMillis
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 3: stepCount
                "\"DISTANCE\" INTEGER NOT NULL ," + // 4: distance
                "\"CALORIE\" INTEGER NOT NULL ," + // 5: calorie
                "\"RUN_TIME_PRO\" INTEGER NOT NULL ," + // 6: runTimePro
                "\"RUN_STEP_PRO\" INTEGER NOT NULL ," + // 7: runStepPro
                "\"RUN_DISTANCE_PRO\" INTEGER NOT NULL ," + // 8: runDistancePro
                "\"RUN_CALORIE_PRO\" INTEGER NOT NULL ," + // 9: runCaloriePro
                "\"SIGN\" INTEGER NOT NULL ," + // 10: sign
                "\"DATE_COUNT\" TEXT," + // 11: dateCount
                "\"DATE_DETAIL\" TEXT);"); // 12: dateDetail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
        stmt.bindLong(4, entity.getStepCount());
        stmt.bindLong(5, entity.getDistance());
        stmt.bindLong(6, entity.getCalorie());
        stmt.bindLong(7, entity.getRunTimePro());
        stmt.bindLong(8, entity.getRunStepPro());
        stmt.bindLong(9, entity.getRunDistancePro());
        stmt.bindLong(10, entity.getRunCaloriePro());
        stmt.bindLong(11, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(12, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(13, dateDetail);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
        stmt.bindLong(4, entity.getStepCount());
        stmt.bindLong(5, entity.getDistance());
        stmt.bindLong(6, entity.getCalorie());
        stmt.bindLong(7, entity.getRunTimePro());
        stmt.bindLong(8, entity.getRunStepPro());
        stmt.bindLong(9, entity.getRunDistancePro());
        stmt.bindLong(10, entity.getRunCaloriePro());
        stmt.bindLong(11, entity.getSign());
 
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(12, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(13, dateDetail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepModel readEntity(Cursor cursor, int offset) {
        StepModel entity = new StepModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getLong(offset + 2), // timeInMillis
            cursor.getInt(offset + 3), // stepCount
            cursor.getInt(offset + 4), // distance
            cursor.getInt(offset + 5), // calorie
            cursor.getInt(offset + 6), // runTimePro
            cursor.getInt(offset + 7), // runStepPro
            cursor.getInt(offset + 8), // runDistancePro
            cursor.getInt(offset + 9), // runCaloriePro
            cursor.getInt(offset + 10), // sign
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dateCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // dateDetail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTimeInMillis(cursor.getLong(offset + 2));
        entity.setStepCount(cursor.getInt(offset + 3));
        entity.setDistance(cursor.getInt(offset + 4));
        entity.setCalorie(cursor.getInt(offset + 5));
        entity.setRunTimePro(cursor.getInt(offset + 6));
        entity.setRunStepPro(cursor.getInt(offset + 7));
        entity.setRunDistancePro(cursor.getInt(offset + 8));
        entity.setRunCaloriePro(cursor.getInt(offset + 9));
        entity.setSign(cursor.getInt(offset + 10));
        entity.setDateCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDateDetail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StepModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
