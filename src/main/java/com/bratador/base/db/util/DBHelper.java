/*
 * Opens the greenDAO database under a name given by the caller. On upgrade it first runs the
 * generated helper's own step, then adds the BLOOD_MODEL, ENVIRONMENT_MODEL and HUMIDITY_MODEL
 * tables that the three sensor utilities query.
 */
package com.bratador.base.db.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bratador.base.db.DaoMaster;

public class DBHelper extends DaoMaster.OpenHelper {

    /**
     * File name constant; the constructors do not read it and take the name from their caller.
     */
    public static final String DBNAME = "zqh.db";

    /**
     * Passes a null CursorFactory, which leaves cursor creation to SQLite's default.
     */
    public DBHelper(Context context, String name) {
        this(context, name, null);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 版本升级时创建血压、环境光和温湿度表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base helper runs first, so anything it does on upgrade happens before these tables
        // are created.
        super.onUpgrade(db, oldVersion, newVersion);

        // Runs on every upgrade step where the version goes up. CREATE TABLE uses IF NOT EXISTS,
        // so a table that already exists is left as it is.
        if(newVersion>oldVersion){
            //创建表的脚本
            String sql="CREATE TABLE IF NOT EXISTS \"BLOOD_MODEL\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"USER_ID\" INTEGER NOT NULL ," +
                    "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," +
                    "\"VALUE\" INTEGER NOT NULL ," +
                    "\"SIGN\" INTEGER NOT NULL ," +
                    "\"DATE_COUNT\" TEXT," +
                    "\"DATE_DETAIL\" TEXT," +
                    "\"TYPE\" INTEGER NOT NULL );";

            // Same layout as BLOOD_MODEL, with a single integer VALUE plus TYPE per reading.
            String sql2="CREATE TABLE IF NOT EXISTS \"ENVIRONMENT_MODEL\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"USER_ID\" INTEGER NOT NULL ," +
                    "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," +
                    "\"VALUE\" INTEGER NOT NULL ," +
                    "\"SIGN\" INTEGER NOT NULL ," +
                    "\"DATE_COUNT\" TEXT," +
                    "\"DATE_DETAIL\" TEXT," +
                    "\"TYPE\" INTEGER NOT NULL );";


            // Unlike the other two tables, each reading here is stored as two nullable TEXT
            // columns, TEMP_VALUE and HUMID_VALUE, instead of one integer VALUE.
            String sql3="CREATE TABLE IF NOT EXISTS \"HUMIDITY_MODEL\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"USER_ID\" INTEGER NOT NULL ," +
                    "\"TIME_IN_MILLIS\" INTEGER NOT NULL ," +
                    "\"TEMP_VALUE\" TEXT," +
                    "\"HUMID_VALUE\" TEXT," +
                    "\"SIGN\" INTEGER NOT NULL ," +
                    "\"DATE_COUNT\" TEXT," +
                    "\"DATE_DETAIL\" TEXT," +
                    "\"TYPE\" INTEGER NOT NULL );";
            // execSQL runs one statement per call, so the three scripts are executed separately.
            db.execSQL(sql);
            db.execSQL(sql2);
            db.execSQL(sql3);

        }

    }
}
