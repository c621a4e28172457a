/*
 * Stores temperature and humidity readings in HUMIDITY_MODEL through one shared greenDAO DAO, with
 * SIGN 0 for rows awaiting upload and 1 for rows already sent. humidityDays lists dates that still
 * have pending rows. getOneDayHumidityVal and queryAll load a date's rows. updateHumidity4List
 * flags them as sent, and deleteUploadDatas then clears flagged rows, so flagging has to come
 * before clearing. Unlike the other sensor tables, each reading here is a pair of text values.
 */
package com.bratador.base.db.util;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.HumidityModelDao;
import com.bratador.base.db.entity.HumidityModel;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

public class HumidityDbUtil {

    /**
     * bloodModelDao holds the HumidityModelDao from GreenDaoManager's session; all reads and
     * writes here go through it.
     */
    private HumidityModelDao bloodModelDao;

    public HumidityDbUtil() {
        if (null == mInstance) {
            // 获取Dao对象
            bloodModelDao = GreenDaoManager.getInstance().getSession().getHumidityModelDao();
        }
    }

    private static volatile HumidityDbUtil mInstance;

    /**
     * Marking the field volatile is what lets the unlocked first check see a completely built
     * instance.
     */
    public static HumidityDbUtil getInstance() {
        // 双层判空：可以大大的提高效率，避免频繁进入同步方法
        if (null == mInstance) {
            // 双层同步：避免并发
            synchronized (HumidityDbUtil.class) {
                if (null == mInstance) {
                    mInstance = new HumidityDbUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 在事务中批量插入list
     */
    public synchronized void insertHumidityList(List<HumidityModel> BloodModels) {
        // The batch is inserted in one transaction, so an exception leaves none of the list in the
        // table.
        bloodModelDao.insertInTx(BloodModels);
    }


    /**
     * 插入实体
     */
    public boolean inserHumidity(HumidityModel bloodModels) {
        // 返回true说明插入成功
        return bloodModelDao.insert(bloodModels) > 0;

    }


    /**
     * 查询有未上传数据的日期
     */
    public synchronized List<String> humidityDays() {
        // Each pending date appears once because of GROUP BY: dates D, E, D give [D, E]. An empty
        // list means nothing is waiting.
        Cursor cursor = bloodModelDao.getDatabase()
                .rawQuery("SELECT DATE_DETAIL FROM HUMIDITY_MODEL WHERE SIGN = 0 GROUP BY DATE_DETAIL", null);
        List<String> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            @SuppressLint("Range") String date = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            items.add(date);
        }
        cursor.close();
        return items;
    }


    /**
     * 查询某一天的温湿度每小时数据
     */
    public synchronized List<HumidityModel> getOneDayHumidityVal(String dateTime) {
        // Both HUMID_VALUE and TEMP_VALUE are read as strings, matching their TEXT columns; id,
        // USER_ID and SIGN are not selected and stay unset. Rows on that date with the same
        // TIME_IN_MILLIS collapse into one entry.
        String slql = "SELECT DATE_DETAIL,DATE_COUNT,TIME_IN_MILLIS,HUMID_VALUE,TEMP_VALUE,TYPE FROM HUMIDITY_MODEL " +
                "WHERE SIGN = 0 and DATE_DETAIL = ? GROUP BY TIME_IN_MILLIS";
        Cursor cursor = bloodModelDao.getDatabase()
                .rawQuery(slql, new String[]{String.valueOf(dateTime)});
        List<HumidityModel> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            HumidityModel humidityModel = new HumidityModel();
            humidityModel.setDateDetail(cursor.getString(cursor.getColumnIndex("DATE_DETAIL")));
            humidityModel.setDateCount(cursor.getString(cursor.getColumnIndex("DATE_COUNT")));
            humidityModel.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS")));
            humidityModel.setHumidValue(cursor.getString(cursor.getColumnIndex("HUMID_VALUE")));
            humidityModel.setTempValue(cursor.getString(cursor.getColumnIndex("TEMP_VALUE")));
            humidityModel.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
            items.add(humidityModel);
        }
        cursor.close();
        return items;
    }


    /**
     * 查询一天内未上传的数据
     */
    public List<HumidityModel> queryAll() {
        // Chooses one pending date via limit 1; the builder query then loads every unsent row for
        // it as a full entity.
        Cursor cursor = bloodModelDao.getDatabase()
                .rawQuery("SELECT DATE_DETAIL FROM HUMIDITY_MODEL WHERE SIGN = 0 GROUP BY DATE_DETAIL limit 1", null);
        String date = "null";
        while (cursor.moveToNext()) {
            date = cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            Log.e("mytime", date + "");
        }
        cursor.close();
        if (date != null) {
            return bloodModelDao.queryBuilder().where(HumidityModelDao.Properties.DateDetail.eq(date),
                    HumidityModelDao.Properties.Sign.eq(0)).list();
        } else {
            Log.e("dbutil", ".xinlv.no..data....");
            return null;
        }

    }


    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas() {
        // Removes flagged rows in one DELETE without detaching cached entities.
        bloodModelDao.queryBuilder()
                .where(HumidityModelDao.Properties.Sign.eq(1))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    public synchronized void updateHumidity(HumidityModel humidityModel) {
        // Matching on TIME_IN_MILLIS flags every row with that timestamp, not only the given
        // entity's row.
        String slql = "update HUMIDITY_MODEL set sign = 1 WHERE TIME_IN_MILLIS =" + humidityModel.getTimeInMillis();
        Database dbHelper = bloodModelDao.getDatabase();
        dbHelper.execSQL(slql);
    }

    /**
     * The loop runs in one transaction, so the flags are committed together or rolled back
     * together if any update throws.
     */
    public synchronized void updateHumidity4List(List<HumidityModel> list) {
        Database dbHelper = bloodModelDao.getDatabase();
        dbHelper.beginTransaction();
        try {
            for (HumidityModel humidityModel : list) {
                humidityModel.setSign(1);
                updateHumidity(humidityModel);
            }
            dbHelper.setTransactionSuccessful();
        } finally {
            dbHelper.endTransaction();
        }
    }

}
