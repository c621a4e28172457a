/*
 * Stores environment readings in ENVIRONMENT_MODEL through one shared greenDAO DAO, and uses SIGN
 * to track upload state: 0 means still to send and 1 means sent. The usual cycle is to list
 * pending dates with environmentDays, then read a day's rows with getOneDayEnvironmentVal or
 * queryAll. Those rows are then flagged with updateEnvironment4List, and deleteUploadDatas removes
 * them. Deletion sees only rows already set to 1, so flagging must happen first.
 */
package com.bratador.base.db.util;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.EnvironmentModelDao;
import com.bratador.base.db.entity.EnvironmentModel;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentDbUtil {

    /**
     * Obtained once from GreenDaoManager's session; its Database is also used directly for the raw
     * SQL below.
     */
    private EnvironmentModelDao environmentModelDao;

    public EnvironmentDbUtil() {
        if (null == mInstance) {
            // 获取Dao对象
            environmentModelDao = GreenDaoManager.getInstance().getSession().getEnvironmentModelDao();
        }
    }

    private static volatile EnvironmentDbUtil mInstance;

    /**
     * volatile ensures a thread that skips the synchronized block never sees a partly constructed
     * instance.
     */
    public static EnvironmentDbUtil getInstance() {
        // 双层判空：可以大大的提高效率，避免频繁进入同步方法
        if (null == mInstance) {
            // 双层同步：避免并发
            synchronized (EnvironmentDbUtil.class) {
                if (null == mInstance) {
                    mInstance = new EnvironmentDbUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 在事务中批量插入list
     */
    public synchronized void insertEnvironmentList(List<EnvironmentModel> EnvironmentModels) {
        // One transaction for the whole list: either every entity is inserted or, on an exception,
        // none are.
        environmentModelDao.insertInTx(EnvironmentModels);
    }


    /**
     * 插入实体
     */
    public boolean inserEnvironment(EnvironmentModel environmentModels) {
        // 返回true说明插入成功
        return environmentModelDao.insert(environmentModels) > 0;

    }


    /**
     * 查询有未上传数据的日期
     */
    public synchronized List<String> environmentDays() {
        // Yields each date that still has unsent rows exactly once: rows on X, Y, Y give [X, Y].
        // The list is empty when all rows are sent.
        Cursor cursor = environmentModelDao.getDatabase()
                .rawQuery("SELECT DATE_DETAIL FROM ENVIRONMENT_MODEL WHERE SIGN = 0 GROUP BY DATE_DETAIL", null);
        List<String> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            @SuppressLint("Range") String date = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            items.add(date);
        }
        cursor.close();
        return items;
    }


    /**
     * 查询某一天的环境光每小时数据
     */
    public synchronized List<EnvironmentModel> getOneDayEnvironmentVal(String dateTime) {
        // Each EnvironmentModel carries only DATE_DETAIL, DATE_COUNT, TIME_IN_MILLIS, VALUE and
        // TYPE; its other fields stay unset. Because of GROUP BY TIME_IN_MILLIS, readings that
        // share a timestamp on that date are returned as a single entry.
        String slql = "SELECT DATE_DETAIL,DATE_COUNT,TIME_IN_MILLIS,VALUE,TYPE FROM ENVIRONMENT_MODEL " +
                "WHERE SIGN = 0 and DATE_DETAIL = ? GROUP BY TIME_IN_MILLIS";
        Cursor cursor = environmentModelDao.getDatabase()
                .rawQuery(slql, new String[]{String.valueOf(dateTime)});
        List<EnvironmentModel> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            EnvironmentModel environmentModel = new EnvironmentModel();
            environmentModel.setDateDetail(cursor.getString(cursor.getColumnIndex("DATE_DETAIL")));
            environmentModel.setDateCount(cursor.getString(cursor.getColumnIndex("DATE_COUNT")));
            environmentModel.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS")));
            environmentModel.setValue(cursor.getInt(cursor.getColumnIndex("VALUE")));
            environmentModel.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
            items.add(environmentModel);
        }
        cursor.close();
        return items;
    }


    /**
     * 查询一天内未上传的数据
     */
    public List<EnvironmentModel> queryAll() {
        // With limit 1 only one pending date is chosen, and the builder query then loads that
        // day's unsent rows as full entities.
        Cursor cursor = environmentModelDao.getDatabase()
                .rawQuery("SELECT DATE_DETAIL FROM ENVIRONMENT_MODEL WHERE SIGN = 0 GROUP BY DATE_DETAIL limit 1", null);
        String date = "null";
        while (cursor.moveToNext()) {
            date = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            Log.e("mytime", date + "");
        }
        cursor.close();
        if (date != null) {
            return environmentModelDao.queryBuilder().where(EnvironmentModelDao.Properties.DateDetail.eq(date),
                    EnvironmentModelDao.Properties.Sign.eq(0)).list();
        } else {
            Log.e("dbutil", ".xinlv.no..data....");
            return null;
        }

    }


    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas() {
        // Bulk DELETE that leaves entities already loaded in the DAO's identity scope.
        environmentModelDao.queryBuilder()
                .where(EnvironmentModelDao.Properties.Sign.eq(1))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    public synchronized void updateEnvironment(EnvironmentModel bloodModel) {
        // The WHERE clause uses the timestamp, so all rows with that TIME_IN_MILLIS are flagged
        // together.
        String slql = "update ENVIRONMENT_MODEL set sign = 1 WHERE TIME_IN_MILLIS =" + bloodModel.getTimeInMillis();
        Database dbHelper = environmentModelDao.getDatabase();
        dbHelper.execSQL(slql);
    }

    /**
     * A single transaction commits all flags or none: an exception skips setTransactionSuccessful,
     * and endTransaction then rolls back. Each entity's sign is also set to 1 in memory.
     */
    public synchronized void updateEnvironment4List(List<EnvironmentModel> list) {
        Database dbHelper = environmentModelDao.getDatabase();
        dbHelper.beginTransaction();
        try {
            for (EnvironmentModel environmentModel : list) {
                environmentModel.setSign(1);
                updateEnvironment(environmentModel);
            }
            dbHelper.setTransactionSuccessful();
        } finally {
            dbHelper.endTransaction();
        }
    }

}
