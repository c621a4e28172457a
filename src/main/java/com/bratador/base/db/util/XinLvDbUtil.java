/*
 * Offers one shared helper for XIN_LV_MODEL rows kept through greenDAO, using a SIGN column that
 * is 0 for rows not yet uploaded and 1 after updateXinLv marks them. xinLvDays, getOneDayXinLvVal
 * and queryAll each read only rows with SIGN 0. updateXinLv4List marks a batch in one transaction,
 * and deleteUploadDatas removes the marked rows. The DAO is taken once from the session
 * GreenDaoManager holds, and most methods lock on the instance.
 */
package com.bratador.base.db.util;

import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.XinLvModelDao;
import com.bratador.base.db.entity.XinLvModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率数据库操作辅助类
 */
public class XinLvDbUtil {
    /**
     * Volatile so that threads passing the unlocked check in getInstance see the instance's DAO
     * field already assigned.
     */
    private static volatile XinLvDbUtil mInstance;
    private XinLvModelDao xinLvModelDao;

    /**
     * Obtains the DAO only while no instance has been published yet, which holds during the call
     * from getInstance.
     */
    public XinLvDbUtil() {
        if (mInstance == null) {
            xinLvModelDao = GreenDaoManager.getInstance().getSession().getXinLvModelDao();
        }
    }

    /**
     * Double-checked locking: the outer check avoids the lock after startup, and the inner one,
     * under the class lock, ensures a single instance even when threads race.
     */
    public static XinLvDbUtil getInstance() {
        if (mInstance == null) {
            synchronized (XinLvDbUtil.class) {
                if (mInstance == null) {
                    mInstance = new XinLvDbUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入一组数据
     */
    public synchronized void insertXinLvList(List<XinLvModel> models) {
        // insertInTx stores the list inside one transaction, so a failure leaves none of it
        // inserted.
        xinLvModelDao.insertInTx(models);
    }

    /**
     * 插入一个数据
     */
    public boolean inserXinLv(XinLvModel model) {
        // Success means insert returned a positive row id.
        return xinLvModelDao.insert(model) > 0;
    }

    /**
     * 查询未上传心率记录的日期
     */
    public synchronized List<String> xinLvDays() {
        // GROUP BY returns each pending date once. An empty list means every row has been marked.
        String sql = "SELECT DATE_DETAIL FROM XIN_LV_MODEL"
                + " WHERE SIGN = 0"
                + " GROUP BY DATE_DETAIL";
        Cursor cursor = xinLvModelDao.getDatabase().rawQuery(sql, null);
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
    public synchronized List<XinLvModel> getOneDayXinLvVal(String selectDate) {
        // One partial model per distinct TIME_IN_MILLIS on the date. When timestamps repeat,
        // SQLite takes the other columns from one row of the group. The id and SIGN stay unset.
        String sql = "SELECT DATE_DETAIL"
                + ",DATE_COUNT"
                + ",TIME_IN_MILLIS"
                + ",RATE"
                + " FROM XIN_LV_MODEL"
                + " WHERE SIGN = 0"
                + " and DATE_DETAIL = ?"
                + " GROUP BY TIME_IN_MILLIS";
        // The date is a bound argument. Null becomes the text "null" through String.valueOf.
        Cursor cursor = xinLvModelDao.getDatabase().rawQuery(sql, new String[]{String.valueOf(selectDate)});
        List<XinLvModel> oneDayStep = new ArrayList<>();
        while (cursor.moveToNext()) {
            XinLvModel xinLvModel = new XinLvModel();
            String dateDetail = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            xinLvModel.setDateDetail(dateDetail);
            String datacou = cursor.getString(cursor.getColumnIndex("DATE_COUNT"));
            xinLvModel.setDateCount(datacou);
            long timeInMillis = cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS"));
            xinLvModel.setTimeInMillis(timeInMillis);
            int rate = cursor.getInt(cursor.getColumnIndex("RATE"));
            xinLvModel.setRate(rate);
            oneDayStep.add(xinLvModel);
        }
        cursor.close();
        return oneDayStep;
    }

    /**
     * 查询第一个未上传日期的数据
     */
    public List<XinLvModel> queryAll() {
        // LIMIT 1 picks at most one pending date, so the loop body runs no more than once.
        String sql = "SELECT DATE_DETAIL FROM "
                + "XIN_LV_MODEL WHERE SIGN"
                + " = 0 GROUP BY DATE_DETAIL limit 1";
        String seldate = "null";
        Cursor cursor = xinLvModelDao.getDatabase().rawQuery(sql, null);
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
        // Loads every still-pending row of that date as full entities. The count and each row are
        // then written to the error log.
        List<XinLvModel> dbs = xinLvModelDao.queryBuilder()
                .where(XinLvModelDao.Properties.DateDetail.eq(seldate),
                        XinLvModelDao.Properties.Sign.eq(0)).list();
        Log.e("xinlv", "friend.size=" + dbs.size());
        for (XinLvModel sm : dbs) {
            Log.e("xinlv", sm.toString());
        }
        return dbs;
    }

    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas() {

        try {
            // One SQL delete removes all SIGN 1 rows and leaves cached entities attached. Any
            // exception is ignored, so the method returns normally whatever happens.
            xinLvModelDao.queryBuilder().where(XinLvModelDao.Properties.Sign.eq(1))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }

    }


    /**
     * 将心率数据标记为已上传
     */
    public synchronized void updateXinLv(XinLvModel model) {
        // Marks every row with this timestamp, including duplicates that getOneDayXinLvVal merged.
        // A time of 9000 produces "... WHERE TIME_IN_MILLIS =9000". Because the DAO is bypassed,
        // entities already in memory keep their old SIGN.
        String sql = "update XIN_LV_MODEL"
                + " set sign = 1"
                + " WHERE TIME_IN_MILLIS"
                + " =" + model.getTimeInMillis();
        xinLvModelDao.getDatabase().execSQL(sql);
    }

    /**
     * 更新一组心率数据
     */
    public synchronized void updateXinLv4List(List<XinLvModel> models) {
        // The whole batch shares one transaction. An exception in any updateXinLv call skips
        // setTransactionSuccessful, so endTransaction rolls back earlier marks. The nested
        // synchronized call re-enters the monitor already held.
        xinLvModelDao.getDatabase().beginTransaction();
        try {
            for (XinLvModel model : models) {
                updateXinLv(model);
            }
            xinLvModelDao.getDatabase().setTransactionSuccessful();
        } finally {
            // Being in finally, this ends the transaction on every path and commits only when it
            // was marked successful.
            xinLvModelDao.getDatabase().endTransaction();
        }

    }

}
