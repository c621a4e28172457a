package com.bratador.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BloodModelDao.createTable(db, ifNotExists);
        EnvironmentModelDao.createTable(db, ifNotExists);
        HumidityModelDao.createTable(db, ifNotExists);
        LongSitItemDao.createTable(db, ifNotExists);
        MusicDao.createTable(db, ifNotExists);
        MusicItemDownDao.createTable(db, ifNotExists);
        ShuiMianModelDao.createTable(db, ifNotExists);
        StepModelDao.createTable(db, ifNotExists);
        TmpModelDao.createTable(db, ifNotExists);
        XinLvModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BloodModelDao.dropTable(db, ifExists);
        EnvironmentModelDao.dropTable(db, ifExists);
        HumidityModelDao.dropTable(db, ifExists);
        LongSitItemDao.dropTable(db, ifExists);
        MusicDao.dropTable(db, ifExists);
        MusicItemDownDao.dropTable(db, ifExists);
        ShuiMianModelDao.dropTable(db, ifExists);
        StepModelDao.dropTable(db, ifExists);
        TmpModelDao.dropTable(db, ifExists);
        XinLvModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BloodModelDao.class);
        registerDaoClass(EnvironmentModelDao.class);
        registerDaoClass(HumidityModelDao.class);
        registerDaoClass(LongSitItemDao.class);
        registerDaoClass(MusicDao.class);
        registerDaoClass(MusicItemDownDao.class);
        registerDaoClass(ShuiMianModelDao.class);
        registerDaoClass(StepModelDao.class);
        registerDaoClass(TmpModelDao.class);
        registerDaoClass(XinLvModelDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
