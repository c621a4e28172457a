/*
 * Keeps blood-pressure readings in the BLOOD_MODEL table through one shared greenDAO DAO, and uses
 * the SIGN column to mark each row as pending (0) or uploaded (1). Callers insert readings, list
 * the pending dates with bloodDays, and read one date's rows with getOneDayBloodVal or queryAll.
 * After an upload they mark those rows with updateBlood4List and then purge them with
 * deleteUploadDatas. That order matters, because the delete removes only rows whose SIGN is
 * already 1.
 */
package com.bratador.base.db.util;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.BloodModelDao;
import com.bratador.base.db.entity.BloodModel;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

public class BloodDbUtil {

    /**
     * DAO taken from the session held by GreenDaoManager; every query and update in this class
     * goes through it or its Database.
     */
    private BloodModelDao bloodModelDao;

    public BloodDbUtil() {
        if (null == mInstance) {
            // 获取Dao对象
            bloodModelDao = GreenDaoManager.getInstance().getSession().getBloodModelDao();
        }
    }

    private static volatile BloodDbUtil mInstance;

    /**
     * The field is volatile so that threads which skip the lock still see a fully built instance.
     */
    public static BloodDbUtil getInstance() {
        // 双层判空：可以大大的提高效率，避免频繁进入同步方法
        if (null == mInstance) {
            // 双层同步：避免并发
            synchronized (BloodDbUtil.class) {
                if (null == mInstance) {
                    mInstance = new BloodDbUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 在事务中批量插入list
     */
    public synchronized void insertBloodList(List<BloodModel> BloodModels) {
        // insertInTx writes the whole list in one transaction, so a failure partway leaves none of
        // it stored.
        bloodModelDao.insertInTx(BloodModels);
    }


    /**
     * 插入实体
     */
    public boolean inserBlood(BloodModel bloodModels) {
        // 返回true说明插入成功
        return bloodModelDao.insert(bloodModels) > 0;

    }


    /**
     * 查询有未上传数据的日期
     */
    public synchronized List<String> bloodDays() {
        // GROUP BY collapses pending rows to one entry per distinct date: rows dated A, A, B give
        // [A, B]. With nothing pending the list is empty.
        Cursor cursor = bloodModelDao.getDatabase()
                .rawQuery("SELECT DATE_DETAIL FROM BLOOD_MODEL WHERE SIGN = 0 GROUP BY DATE_DETAIL", null);
        List<String> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            @SuppressLint("Range") String date = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            items.add(date);
        }
        cursor.close();
        return items;
    }


    /**
     * 查询某一天的血压每小时数据
     */
    public synchronized List<BloodModel> getOneDayBloodVal(String dateTime) {
        // Only the five selected columns are copied into each BloodModel, so id, USER_ID and SIGN
        // keep their defaults. Grouping by TIME_IN_MILLIS returns one row per timestamp, so two
        // pending readings with the same time on that date come back as one.
        String slql = "SELECT DATE_DETAIL,DATE_COUNT,TIME_IN_MILLIS,VALUE,TYPE FROM BLOOD_MODEL " +
                "WHERE SIGN = 0 and DATE_DETAIL = ? GROUP BY TIME_IN_MILLIS";
        Cursor cursor = bloodModelDao.getDatabase()
                .rawQuery(slql, new String[]{String.valueOf(dateTime)});
        List<BloodModel> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            BloodModel bloodModel = new BloodModel();
            bloodModel.setDateDetail(cursor.getString(cursor.getColumnIndex("DATE_DETAIL")));
            bloodModel.setDateCount(cursor.getString(cursor.getColumnIndex("DATE_COUNT")));
            bloodModel.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS")));
            bloodModel.setValue(cursor.getInt(cursor.getColumnIndex("VALUE")));
            bloodModel.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
            items.add(bloodModel);
        }
        cursor.close();
        return items;
    }


    /**
     * 查询一天内未上传的数据
     */
    public List<BloodModel> queryAll() {
        // limit 1 picks a single pending date, so each call returns the full pending entities of
        // just one day.
        Cursor cursor = bloodModelDao.getDatabase()
                .rawQuery("SELECT DATE_DETAIL FROM BLOOD_MODEL WHERE SIGN = 0 GROUP BY DATE_DETAIL limit 1", null);
        String date = "null";
        while (cursor.moveToNext()) {
            date = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            Log.e("mytime", date + "");
        }
        cursor.close();
        if (date != null) {
            return bloodModelDao.queryBuilder().where(BloodModelDao.Properties.DateDetail.eq(date),
                    BloodModelDao.Properties.Sign.eq(0)).list();
        } else {
            Log.e("dbutil", ".xinlv.no..data....");
            return null;
        }

    }


    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas() {
        bloodModelDao.queryBuilder()
                .where(BloodModelDao.Properties.Sign.eq(1))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    public synchronized void updateBlood(BloodModel bloodModel) {
        // Rows are matched by timestamp, not by id, so every row sharing that TIME_IN_MILLIS is
        // marked uploaded.
        String slql = "update BLOOD_MODEL set sign = 1 WHERE TIME_IN_MILLIS =" + bloodModel.getTimeInMillis();
        Database dbHelper = bloodModelDao.getDatabase();
        dbHelper.execSQL(slql);
    }

    /**
     * All updates run in one transaction; if any throws, endTransaction runs without
     * setTransactionSuccessful and every mark is rolled back. setSign(1) keeps the in-memory
     * objects in step with the table.
     */
    public synchronized void updateBlood4List(List<BloodModel> list) {
        Database dbHelper = bloodModelDao.getDatabase();
        dbHelper.beginTransaction();
        try {
            for (BloodModel bloodModel : list) {
                bloodModel.setSign(1);
                updateBlood(bloodModel);
            }
            dbHelper.setTransactionSuccessful();
        } finally {
            dbHelper.endTransaction();
        }
    }

}
