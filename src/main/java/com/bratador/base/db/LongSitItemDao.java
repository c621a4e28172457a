/*
 * Maps LongSitItem objects to rows of the LONG_SIT_ITEM table through greenDAO's AbstractDao,
 * keyed by a Long id. Several places follow one column order: the Properties ordinals, the column
 * list in createTable, the 1-based parameter indexes in both bindValues methods, and the
 * offset-based cursor reads in readKey and both readEntity methods. Adding or moving a column
 * means changing all of them together. Writes go from entity to statement through bindValues, and
 * reads go from cursor to entity through readEntity. After an insert, updateKeyAfterInsert copies
 * the new row id back into the entity.
 */
package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.db.entity.LongSitItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LONG_SIT_ITEM".
*/
public class LongSitItemDao extends AbstractDao<LongSitItem, Long> {

    /**
     * Same name as the quoted table name in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "LONG_SIT_ITEM";

    /** Column properties of LongSitItem, usable in queries. */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position in createTable and in cursor reads, and
         * is one less than its bind index. Id is the only key and is stored in the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int properties map to INTEGER NOT NULL columns, so they are always bound and are read
         * without a null check.
         */
        public static final Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public static final Property SitIsOpen = new Property(2, int.class, "sitIsOpen", false, "SIT_IS_OPEN");
        public static final Property IntervalTime = new Property(3, int.class, "intervalTime", false, "INTERVAL_TIME");
        /**
         * String properties map to nullable TEXT columns; a null field is stored as SQL NULL and
         * read back as null.
         */
        public static final Property RepeatTime = new Property(4, String.class, "repeatTime", false, "REPEAT_TIME");
        public static final Property BeginOne = new Property(5, String.class, "beginOne", false, "BEGIN_ONE");
        public static final Property EndOne = new Property(6, String.class, "endOne", false, "END_ONE");
        public static final Property BeginTwo = new Property(7, String.class, "beginTwo", false, "BEGIN_TWO");
        public static final Property EndTwo = new Property(8, String.class, "endTwo", false, "END_TWO");
        public static final Property OneHour_b = new Property(9, int.class, "oneHour_b", false, "ONE_HOUR_B");
        public static final Property OneMin_b = new Property(10, int.class, "oneMin_b", false, "ONE_MIN_B");
        public static final Property OneHour_e = new Property(11, int.class, "oneHour_e", false, "ONE_HOUR_E");
        public static final Property OneMin_e = new Property(12, int.class, "oneMin_e", false, "ONE_MIN_E");
        public static final Property TwoHour_b = new Property(13, int.class, "twoHour_b", false, "TWO_HOUR_B");
        public static final Property TwoMin_b = new Property(14, int.class, "twoMin_b", false, "TWO_MIN_B");
        public static final Property TwoHour_e = new Property(15, int.class, "twoHour_e", false, "TWO_HOUR_E");
        public static final Property TwoMin_e = new Property(16, int.class, "twoMin_e", false, "TWO_MIN_E");
    }

    public LongSitItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also takes the session and passes it on to AbstractDao along with the table configuration.
     */
    public LongSitItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes _id the row id, so inserting NULL there gets a
        // new id from SQLite that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"LONG_SIT_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"SIT_IS_OPEN\" INTEGER NOT NULL ," + // 2: sitIsOpen
                "\"INTERVAL_TIME\" INTEGER NOT NULL ," + // 3: intervalTime
                "\"REPEAT_TIME\" TEXT," + // 4: repeatTime
                "\"BEGIN_ONE\" TEXT," + // 5: beginOne
                "\"END_ONE\" TEXT," + // 6: endOne
                "\"BEGIN_TWO\" TEXT," + // 7: beginTwo
                "\"END_TWO\" TEXT," + // 8: endTwo
                "\"ONE_HOUR_B\" INTEGER NOT NULL ," + // 9: oneHour_b
                "\"ONE_MIN_B\" INTEGER NOT NULL ," + // 10: oneMin_b
                "\"ONE_HOUR_E\" INTEGER NOT NULL ," + // 11: oneHour_e
                "\"ONE_MIN_E\" INTEGER NOT NULL ," + // 12: oneMin_e
                "\"TWO_HOUR_B\" INTEGER NOT NULL ," + // 13: twoHour_b
                "\"TWO_MIN_B\" INTEGER NOT NULL ," + // 14: twoMin_b
                "\"TWO_HOUR_E\" INTEGER NOT NULL ," + // 15: twoHour_e
                "\"TWO_MIN_E\" INTEGER NOT NULL );"); // 16: twoMin_e
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LONG_SIT_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement from the entity. Parameter indexes are 1-based, so
     * property ordinal n goes to parameter n + 1. This method must stay identical to the
     * SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LongSitItem entity) {
        // Bindings stay on a statement between executions, so without clearing them a null field
        // would keep the previous entity's value instead of becoming NULL. Example: id null,
        // userId 7 and repeatTime null leave parameters 1 and 5 NULL, so SQLite picks a new id and
        // stores REPEAT_TIME as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields are widened to long and need no null check.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSitIsOpen());
        stmt.bindLong(4, entity.getIntervalTime());
 
        String repeatTime = entity.getRepeatTime();
        if (repeatTime != null) {
            stmt.bindString(5, repeatTime);
        }
 
        String beginOne = entity.getBeginOne();
        if (beginOne != null) {
            stmt.bindString(6, beginOne);
        }
 
        String endOne = entity.getEndOne();
        if (endOne != null) {
            stmt.bindString(7, endOne);
        }
 
        String beginTwo = entity.getBeginTwo();
        if (beginTwo != null) {
            stmt.bindString(8, beginTwo);
        }
 
        String endTwo = entity.getEndTwo();
        if (endTwo != null) {
            stmt.bindString(9, endTwo);
        }
        stmt.bindLong(10, entity.getOneHour_b());
        stmt.bindLong(11, entity.getOneMin_b());
        stmt.bindLong(12, entity.getOneHour_e());
        stmt.bindLong(13, entity.getOneMin_e());
        stmt.bindLong(14, entity.getTwoHour_b());
        stmt.bindLong(15, entity.getTwoMin_b());
        stmt.bindLong(16, entity.getTwoHour_e());
        stmt.bindLong(17, entity.getTwoMin_e());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; a column
     * change must be applied to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LongSitItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSitIsOpen());
        stmt.bindLong(4, entity.getIntervalTime());
 
        String repeatTime = entity.getRepeatTime();
        if (repeatTime != null) {
            stmt.bindString(5, repeatTime);
        }
 
        String beginOne = entity.getBeginOne();
        if (beginOne != null) {
            stmt.bindString(6, beginOne);
        }
 
        String endOne = entity.getEndOne();
        if (endOne != null) {
            stmt.bindString(7, endOne);
        }
 
        String beginTwo = entity.getBeginTwo();
        if (beginTwo != null) {
            stmt.bindString(8, beginTwo);
        }
 
        String endTwo = entity.getEndTwo();
        if (endTwo != null) {
            stmt.bindString(9, endTwo);
        }
        stmt.bindLong(10, entity.getOneHour_b());
        stmt.bindLong(11, entity.getOneMin_b());
        stmt.bindLong(12, entity.getOneHour_e());
        stmt.bindLong(13, entity.getOneMin_e());
        stmt.bindLong(14, entity.getTwoHour_b());
        stmt.bindLong(15, entity.getTwoMin_b());
        stmt.bindLong(16, entity.getTwoHour_e());
        stmt.bindLong(17, entity.getTwoMin_e());
    }

    /**
     * offset is the column where this entity's data starts in the cursor row; it is 0 for a plain
     * query on this table. With offset 5, for example, the id is read from column 5 and userId
     * from column 6. A NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LongSitItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 17 columns starting at offset, in constructor order.
        // Nullable TEXT columns are checked with isNull first so NULL becomes null, while NOT NULL
        // integers are read directly with getInt.
        LongSitItem entity = new LongSitItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // sitIsOpen
            cursor.getInt(offset + 3), // intervalTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // repeatTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // beginOne
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endOne
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // beginTwo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endTwo
            cursor.getInt(offset + 9), // oneHour_b
            cursor.getInt(offset + 10), // oneMin_b
            cursor.getInt(offset + 11), // oneHour_e
            cursor.getInt(offset + 12), // oneMin_e
            cursor.getInt(offset + 13), // twoHour_b
            cursor.getInt(offset + 14), // twoMin_b
            cursor.getInt(offset + 15), // twoHour_e
            cursor.getInt(offset + 16) // twoMin_e
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LongSitItem entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same column
        // positions as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSitIsOpen(cursor.getInt(offset + 2));
        entity.setIntervalTime(cursor.getInt(offset + 3));
        entity.setRepeatTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeginOne(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndOne(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeginTwo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndTwo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOneHour_b(cursor.getInt(offset + 9));
        entity.setOneMin_b(cursor.getInt(offset + 10));
        entity.setOneHour_e(cursor.getInt(offset + 11));
        entity.setOneMin_e(cursor.getInt(offset + 12));
        entity.setTwoHour_b(cursor.getInt(offset + 13));
        entity.setTwoMin_b(cursor.getInt(offset + 14));
        entity.setTwoHour_e(cursor.getInt(offset + 15));
        entity.setTwoMin_e(cursor.getInt(offset + 16));
     }
    
    /**
     * Receives the row id of the insert; storing it in the entity means a later getKey or hasKey
     * sees the row as saved. Example: an entity inserted with a null id that gets row 12 then
     * returns 12 from getId.
     */
    @Override
    protected final Long updateKeyAfterInsert(LongSitItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose id has not been assigned yet.
     */
    @Override
    public Long getKey(LongSitItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means no row id has been assigned to the entity.
     */
    @Override
    public boolean hasKey(LongSitItem entity) {
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that instances can be changed after creation, which the setter-based
     * readEntity and updateKeyAfterInsert here rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
