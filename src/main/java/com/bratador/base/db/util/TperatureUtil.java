/*
 * Provides a shared, lazily built helper over the greenDAO DAO for TMP_MODEL, where each row's
 * SIGN is 0 until updateTmp sets it to 1. tmpDays, getOneDayTmpVal and queryAll read only rows
 * with SIGN 0. updateTmp4List marks a batch atomically, and deleteUploadDatas clears the marked
 * rows. Temperature values are read and stored as text in TMP_VAL. updateXinLv is a second entry
 * point that does exactly what updateTmp does.
 */
package com.bratador.base.db.util;

import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.TmpModelDao;
import com.bratador.base.db.entity.TmpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度数据库操作辅助类
 */
public class TperatureUtil {
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance with its
     * DAO field set.
     */
    private static volatile TperatureUtil mInstance;
    private TmpModelDao tmpModelDao;

    /**
     * Sets the DAO only while no shared instance exists, which is true when getInstance constructs
     * it.
     */
    public TperatureUtil() {
        if (mInstance == null) {
            tmpModelDao = GreenDaoManager.getInstance().getSession().getTmpModelDao();
        }
    }

    /**
     * The unlocked test skips synchronization after the first call. The locked second test ensures
     * only one instance is made when threads race on the first call.
     */
    public static TperatureUtil getInstance() {
        if (mInstance == null) {
            synchronized (TperatureUtil.class) {
                if (mInstance == null) {
                    mInstance = new TperatureUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入一组数据
     */
    public synchronized void insertTmpList(List<TmpModel> models) {
        // All models go in within one transaction, so a failure rolls the whole list back.
        tmpModelDao.insertInTx(models);
    }

    /**
     * 插入一个数据
     */
    public boolean inserTmp(TmpModel model) {
        // A positive row id from insert counts as success.
        return tmpModelDao.insert(model) > 0;
    }

    /**
     * 查询未上传温度记录的日期
     */
    public synchronized List<String> tmpDays() {
        // Each pending date appears once because of GROUP BY. An empty list means no row still has
        // SIGN 0.
        String sql = "SELECT DATE_DETAIL FROM TMP_MODEL"
                + " WHERE SIGN = 0"
                + " GROUP BY DATE_DETAIL";
        Cursor cursor = tmpModelDao.getDatabase().rawQuery(sql, null);
        List<String> dateDetails = new ArrayList<>();
        while (cursor.moveToNext()) {
            String detail = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            dateDetails.add(detail);
        }
        cursor.close();
        return dateDetails;
    }

    /**
     * 查询某一天的记录
     */
    public synchronized List<TmpModel> getOneDayTmpVal(String selectDate) {
        // Yields one partial model per distinct TIME_IN_MILLIS for the date, taking other columns
        // from one row of each group. The id and SIGN are not read.
        String sql = "SELECT DATE_DETAIL"
                + ",DATE_COUNT"
                + ",TIME_IN_MILLIS"
                + ",TMP_VAL"
                + " FROM TMP_MODEL"
                + " WHERE SIGN = 0"
                + " and DATE_DETAIL = ?"
                + " GROUP BY TIME_IN_MILLIS";
        // The date is passed as a bound argument. A null date turns into the text "null" via
        // String.valueOf.
        Cursor cursor = tmpModelDao.getDatabase().rawQuery(sql, new String[]{String.valueOf(selectDate)});
        List<TmpModel> oneDayStep = new ArrayList<>();
        while (cursor.moveToNext()) {
            TmpModel tmpModel = new TmpModel();
            String dateDetail = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            tmpModel.setDateDetail(dateDetail);
            String datacou = cursor.getString(cursor.getColumnIndex("DATE_COUNT"));
            tmpModel.setDateCount(datacou);
            long timeInMillis = cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS"));
            tmpModel.setTimeInMillis(timeInMillis);
            String tmpVal = cursor.getString(cursor.getColumnIndex("TMP_VAL"));
            tmpModel.setTmpVal(tmpVal);
            oneDayStep.add(tmpModel);
        }
        cursor.close();
        return oneDayStep;
    }

    /**
     * 查询第一个未上传日期的数据
     */
    public List<TmpModel> queryAll() {
        // LIMIT 1 leaves at most one pending date, so the loop runs zero or one times.
        String sql = "SELECT DATE_DETAIL FROM "
                + "TMP_MODEL WHERE SIGN"
                + " = 0 GROUP BY DATE_DETAIL limit 1";
        String seldate = "null";
        Cursor cursor = tmpModelDao.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            seldate = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            Log.e("mytime", "" + seldate);
        }
        cursor.close();
        if (seldate == null) {
            Log.e("dbutil", ".xinlv.no..data....");
            return null;
        }
        Log.e("xinlv", "enter");
        // Fetches the full pending entities of that date through the query builder.
        List<TmpModel> dbs = tmpModelDao.queryBuilder()
                .where(TmpModelDao.Properties.DateDetail.eq(seldate),
                        TmpModelDao.Properties.Sign.eq(0)).list();
        return dbs;
    }

    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas() {

        try {
            // Deletes every SIGN 1 row in one statement without detaching greenDAO's cached
            // entities. Exceptions are caught and discarded, so the caller cannot see a failure.
            tmpModelDao.queryBuilder().where(TmpModelDao.Properties.Sign.eq(1))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }

    }


    /**
     * 将温度数据标记为已上传
     */
    public synchronized void updateTmp(TmpModel model) {
        // Marks all rows with this timestamp, so the rows getOneDayTmpVal collapsed into one model
        // are all covered. A time of 7000 yields "... WHERE TIME_IN_MILLIS =7000". Entities
        // already loaded keep their old SIGN because the DAO is bypassed.
        String sql = "update TMP_MODEL"
                + " set sign = 1"
                + " WHERE TIME_IN_MILLIS"
                + " =" + model.getTimeInMillis();
        tmpModelDao.getDatabase().execSQL(sql);
    }

    /**
     * 将温度数据标记为已上传
     */
    public synchronized void updateXinLv(TmpModel model) {
        // Delegates to updateTmp, so both methods mark the same rows.
        updateTmp(model);
    }

    /**
     * 更新一组温度数据
     */
    public synchronized void updateTmp4List(List<TmpModel> models) {
        // The batch runs in one transaction. If any updateTmp call throws, the transaction is
        // never marked successful and endTransaction undoes the earlier marks. The reentrant
        // monitor lets the synchronized updateTmp run inside this synchronized method.
        tmpModelDao.getDatabase().beginTransaction();
        try {
            for (TmpModel model : models) {
                updateTmp(model);
            }
            tmpModelDao.getDatabase().setTransactionSuccessful();
        } finally {
            // The finally block closes the transaction on every path, committing only on success.
            tmpModelDao.getDatabase().endTransaction();
        }

    }

}
