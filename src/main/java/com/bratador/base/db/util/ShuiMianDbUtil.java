/*
 * Wraps the greenDAO DAO for SHUI_MIAN_MODEL behind one lazily created shared instance and tracks
 * a SIGN flag per row, where 0 marks rows not yet uploaded and 1 marks rows set by the update
 * methods. The read methods see only SIGN 0 rows. selectDates lists their dates, queryAllShuimian
 * returns full entities for one such date, and getOneDayVal builds partial models for a given
 * date. updateShuimianModel4List flips a batch to 1, and deleteUploadDatas then removes every row
 * flagged 1. Most methods lock the shared instance, so calls made through getInstance run one at a
 * time.
 */
package com.bratador.base.db.util;

import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.ShuiMianModelDao;
import com.bratador.base.db.entity.ShuiMianModel;

import java.util.ArrayList;
import java.util.List;

public class ShuiMianDbUtil {
    /**
     * Volatile, so a thread that reads a non-null instance here also sees its DAO field fully
     * written under the double-checked locking below.
     */
    private static volatile ShuiMianDbUtil mInstance;
    private ShuiMianModelDao shuiMianModelDao;

    /**
     * Takes the DAO from the shared session only while no instance exists yet, which holds when
     * getInstance creates the single instance.
     */
    public ShuiMianDbUtil() {
        if (mInstance == null)
            shuiMianModelDao = GreenDaoManager.getInstance().getSession().getShuiMianModelDao();
    }

    /**
     * The unlocked check skips the class lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static ShuiMianDbUtil getInstance() {
        if (mInstance == null) {
            synchronized (ShuiMianDbUtil.class) {
                if (mInstance == null) {
                    mInstance = new ShuiMianDbUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入一组数据
     */
    public synchronized void insertShuiMianList(List<ShuiMianModel> shuiMianModels) {
        // insertInTx writes the whole list inside one database transaction, so a failure part way
        // leaves none of the list inserted.
        shuiMianModelDao.insertInTx(shuiMianModels);
    }

    /**
     * 插入一个数据
     */
    public synchronized boolean insertShuiMian(ShuiMianModel shuiMianModel) {
        // insert returns the new row id, so any positive id counts as success.
        return shuiMianModelDao.insert(shuiMianModel) > 0;
    }

    /**
     * GROUP BY collapses repeated dates, so three pending rows on two dates give two strings. An
     * empty list means no row has SIGN 0.
     */
    public List<String> selectDates() {
        String sql = "SELECT SELECT_DATE FROM SHUI_MIAN_MODEL"
                + " WHERE SIGN = 0"
                + " GROUP BY SELECT_DATE";
        Cursor cursor = shuiMianModelDao.getDatabase().rawQuery(sql, null);
        List<String> selectDates = new ArrayList<>();
        while (cursor.moveToNext()) {
            String selectDate = cursor.getString(cursor.getColumnIndex("SELECT_DATE"));
            selectDates.add(selectDate);
        }
        cursor.close();
        return selectDates;
    }

    /**
     * Builds one model per distinct BEGIN_TIME_IN_MILLIS among pending rows of the date. Only the
     * five selected columns are copied, so fields such as the id and SIGN are left unset here.
     */
    public synchronized List<ShuiMianModel> getOneDayVal(String selectDate) {
        String sql = "SELECT SELECT_DATE"
                + ",OLD_BEGIN_TIME"
                + ",OLD_END_TIME"
                + ",STATE"
                + ",BEGIN_TIME_IN_MILLIS"
                + " FROM SHUI_MIAN_MODEL"
                + " WHERE SELECT_DATE = ?"
                + " and "
                + "SIGN = 0"
                + " GROUP BY BEGIN_TIME_IN_MILLIS";
        // The date is bound as a parameter. A null argument becomes the text "null" through
        // String.valueOf and so matches only rows storing that text.
        Cursor cursor = shuiMianModelDao.getDatabase().rawQuery(sql, new String[]{String.valueOf(selectDate)});
        List<ShuiMianModel> shuiMianModels = new ArrayList<>();
        // When several pending rows share a begin time, SQLite fills the other columns from one
        // row of that group, so each duplicate timestamp reaches the caller once.
        while (cursor.moveToNext()) {
            ShuiMianModel shuiMianModel = new ShuiMianModel();
            String sd = cursor.getString(cursor.getColumnIndex("SELECT_DATE"));
            shuiMianModel.setSelectDate(sd);
            String obt = cursor.getString(cursor.getColumnIndex("OLD_BEGIN_TIME"));
            shuiMianModel.setOldBeginTime(obt);
            String oet = cursor.getString(cursor.getColumnIndex("OLD_END_TIME"));
            shuiMianModel.setOldEndTime(oet);
            int state = cursor.getInt(cursor.getColumnIndex("STATE"));
            shuiMianModel.setState(state);
            long btim = cursor.getLong(cursor.getColumnIndex("BEGIN_TIME_IN_MILLIS"));
            shuiMianModel.setBeginTimeInMillis(btim);
            shuiMianModels.add(shuiMianModel);
        }
        cursor.close();
        return shuiMianModels;
    }
    /**
     * 查询第一个未上传日期的数据
     */
    public List<ShuiMianModel> queryAllShuimian() {
        // LIMIT 1 keeps a single distinct pending date, in the order the grouping yields, so the
        // loop below runs at most once.
        String sql = "SELECT SELECT_DATE"
                + " FROM SHUI_MIAN_MODEL"
                + " WHERE SIGN = 0"
                + " GROUP BY SELECT_DATE"
                + " limit 1";
        String seldate = "null";
        Cursor cursor = shuiMianModelDao.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            seldate=cursor.getString(cursor.getColumnIndex("SELECT_DATE"));
            Log.e("mytime",""+seldate);
        }
        cursor.close();
        if (seldate == null) {
            Log.e("dbutil", "..shuimian.no..data....");
            return null;
        }
        // Returns every SIGN 0 row of that date as full entities through the query builder, unlike
        // the partial models getOneDayVal builds.
        List<ShuiMianModel> dbs = shuiMianModelDao.queryBuilder()
                .where(ShuiMianModelDao.Properties.SelectDate.eq(seldate)
                        , ShuiMianModelDao.Properties.Sign.eq(0))
                .list();

        return dbs;
    }

    /**
     * Flags every row sharing this begin time, not just one. For example, a begin time of 1000
     * gives "... WHERE BEGIN_TIME_IN_MILLIS = 1000". The raw SQL bypasses the DAO, so entity
     * objects already in memory keep their old sign value.
     */
    public synchronized void updateShuiMianModel(ShuiMianModel shuiMianModel) {
        String sql = "update SHUI_MIAN_MODEL"
                + " set sign = 1"
                + " WHERE BEGIN_TIME_IN_MILLIS = "
                + shuiMianModel.getBeginTimeInMillis();
        shuiMianModelDao.getDatabase().execSQL(sql);
    }

    /**
     * All per-row updates share one transaction. If any update throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every flag set so far. Calling the synchronized
     * updateShuiMianModel from here works because Java monitors are reentrant.
     */
    public synchronized void updateShuimianModel4List(List<ShuiMianModel> shuiMianModels) {
        shuiMianModelDao.getDatabase().beginTransaction();
        try {
            for (ShuiMianModel model : shuiMianModels) {
                updateShuiMianModel(model);
            }
            shuiMianModelDao.getDatabase().setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction is closed on both paths and commits only when it
            // was marked successful.
            shuiMianModelDao.getDatabase().endTransaction();
        }
    }

    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas() {
        // Deletes all SIGN 1 rows in one SQL statement while leaving entities cached by greenDAO
        // attached. Any exception is caught and ignored, so the method returns normally either
        // way.
        try {
            shuiMianModelDao.queryBuilder()
                    .where(ShuiMianModelDao.Properties.Sign.eq(1))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
    }

}
