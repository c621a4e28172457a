/*
 * Maps XinLvModel objects to rows of the XIN_LV_MODEL SQLite table for greenDAO, whose generic
 * insert, load and update code calls these hooks. One column order is shared by Properties,
 * createTable, both bindValues methods and both readEntity methods: _id, USER_ID, TIME_IN_MILLIS,
 * RATE, SIGN, DATE_COUNT, DATE_DETAIL. Writing binds entity fields into statement slots 1 to 7.
 * Reading pulls cursor columns offset+0 to offset+6 back into an entity. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.bratador.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratador.base.db.entity.XinLvModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class XinLvModelDao extends AbstractDao<XinLvModel, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal rather than using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "XIN_LV_MODEL";
    /**
     * Properties of entity XinLvModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which also serves as the cursor offset in
         * readEntity. Only Id passes true as the primary-key flag, and it maps to column _id. A
         * new column needs ordinal 7 here plus matching changes in createTable, both bindValues
         * and both readEntity, in the same order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property TimeInMillis = new Property(2, long.class, "timeInMillis", false, "TIME_IN_MILLIS");
        public final static Property Rate = new Property(3, int.class, "rate", false, "RATE");
        public final static Property Sign = new Property(4, int.class, "sign", false, "SIGN");
        /**
         * DateCount and DateDetail are the only String properties and map to nullable TEXT
         * columns; the int and long properties map to NOT NULL INTEGER columns.
         */
        public final static Property DateCount = new Property(5, String.class, "dateCount", false, "DATE_COUNT");
        public final static Property DateDetail = new Property(6, String.class, "dateDetail", false, "DATE_DETAIL");
    }


    /**
     * Both constructors pass the config to AbstractDao; the second also hands the DaoSession to
     * the superclass.
     */
    public XinLvModelDao(DaoConfig config) {
        super(config);
    }
    
    public XinLvModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps "IF NOT EXISTS" apart from the quoted table name. With false,
        // the plain CREATE TABLE fails in SQLite if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it NULL gets a
        // fresh row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"XIN_LV_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," + // 2: timeInMillis
                "\"RATE\" INTEGER NOT NULL ," + // 3: rate
                "\"SIGN\" INTEGER NOT NULL ," + // 4: sign
                "\"DATE_COUNT\" TEXT," + // 5: dateCount
                "\"DATE_DETAIL\" TEXT);"); // 6: dateDetail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XIN_LV_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XinLvModel entity) {
        // clearBindings sets every slot to NULL first. Without it, a reused statement would keep
        // the previous entity's values in the slots skipped below for a null id or null strings.
        stmt.clearBindings();
 
        // A null id stays unbound (NULL), so SQLite assigns the key; a non-null id writes that
        // exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are 1-based, one higher than the Property ordinal: userId (ordinal 1) goes to slot
        // 2 and dateDetail (ordinal 6) to slot 7. Each int widens to long for bindLong.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
        stmt.bindLong(4, entity.getRate());
        stmt.bindLong(5, entity.getSign());
 
        // A null dateCount stays NULL in slot 6 because the slots were cleared above.
        String dateCount = entity.getDateCount();
        if (dateCount != null) {
            stmt.bindString(6, dateCount);
        }
 
        String dateDetail = entity.getDateDetail();
        if (dateDetail != null) {
            stmt.bindString(7, dateDetail);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement variant does, but for Android's SQLiteStatement. Both
     * must stay identical slot for slot, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XinLvModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getTimeInMillis());
        stmt.bindLong(4, entity.getRate());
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
        // offset is where this table's first column sits in the cursor row. isNull is checked
        // first so that a NULL _id comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public XinLvModel readEntity(Cursor cursor, int offset) {
        // The constructor's parameter order matches columns offset+0 to offset+6. For example,
        // with offset 3 the id comes from column 3 and dateDetail from column 9. Only the id and
        // the two strings are null-checked, since the other columns are NOT NULL.
        XinLvModel entity = new XinLvModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getLong(offset + 2), // timeInMillis
            cursor.getInt(offset + 3), // rate
            cursor.getInt(offset + 4), // sign
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // dateDetail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, XinLvModel entity, int offset) {
        // Overwrites every field of an existing entity in place from the same column positions, so
        // a reused object keeps no values from an earlier row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTimeInMillis(cursor.getLong(offset + 2));
        entity.setRate(cursor.getInt(offset + 3));
        entity.setSign(cursor.getInt(offset + 4));
        entity.setDateCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(XinLvModel entity, long rowId) {
        // Stores the row id SQLite assigned in the entity, so later updates and deletes by key
        // find this row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(XinLvModel entity) {
        // A null entity yields a null key instead of a failure.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(XinLvModel entity) {
        // An entity whose id is still null, such as one created with the no-argument constructor
        // and not yet inserted, reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares entities of this type updatable, so AbstractDao's update
        // operations accept them.
        return true;
    }
    
}
