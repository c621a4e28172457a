/*
 * Gives one shared access point to STEP_MODEL rows stored through greenDAO, keyed for upload by a
 * SIGN flag where 0 means pending and 1 means marked by updateStep. The read methods see only
 * pending rows. stepDays lists their dates, getOneDayStep builds partial models for one date, and
 * queryAll loads full entities for a single pending date. updateStep4List marks a batch inside one
 * transaction, after which deleteUploadDatas removes everything marked 1. The DAO is fetched once
 * from the session held by GreenDaoManager.
 */
package com.bratador.base.db.util;

import android.database.Cursor;
import android.util.Log;

import com.bratador.base.db.StepModelDao;
import com.bratador.base.db.entity.StepModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步数据库操作辅助类
 */
public class StepDbUtil {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out an instance whose DAO
     * field is not yet visible.
     */
    private static volatile StepDbUtil mInstance;
    private StepModelDao stepModelDao;
    /**
     * Fetches the step DAO only while no shared instance exists yet, which is the case when
     * getInstance builds it.
     */
    public StepDbUtil(){
        if(mInstance==null){
            stepModelDao= GreenDaoManager.getInstance().getSession().getStepModelDao();
        }
    }

    /**
     * The first check avoids locking once the instance exists. The second check, made under the
     * class lock, keeps two racing threads from each building an instance.
     */
    public static StepDbUtil getInstance(){
        if(mInstance==null){
            synchronized (StepDbUtil.class){
                if(mInstance==null){
                    mInstance=new StepDbUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入一组步数数据
     */
    public synchronized void insertListDatas(List<StepModel> models) {
        // insertInTx inserts the whole list in one transaction, so either every model is stored or
        // none is.
        stepModelDao.insertInTx(models);
    }

    /**
     * 插入一个步数数据
     */
    public boolean insertFriend(StepModel stepModel) {
        // Reports success when insert hands back a positive row id.
        return stepModelDao.insert(stepModel)>0;
    }

    /**
     * 查询未上传步数记录的日期
     */
    public synchronized List<String> stepDays(){
        // Repeated dates fold into one entry each, so pending rows dated A, A and B give [A, B].
        // No pending rows give an empty list.
        String sql = "SELECT DATE_DETAIL FROM STEP_MODEL"
                + " WHERE SIGN = 0"
                +" GROUP BY DATE_DETAIL";
        Cursor cursor = stepModelDao.getDatabase().rawQuery(sql,null);
        List<String> dateDetails = new ArrayList<>();
        while (cursor.moveToNext()) {
            String detail=cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            dateDetails.add(detail);
        }
        cursor.close();
        return dateDetails;
    }
    /**
     * 查询某一天的记录
     */
    public synchronized List<StepModel> getOneDayStep(String selectDate){
        // Only these six columns are read, so the built models leave the id and SIGN unset. GROUP
        // BY on TIME_IN_MILLIS yields one model per distinct timestamp, with the other columns
        // taken from one row of each group.
        String sql = "SELECT DATE_DETAIL"
                +",TIME_IN_MILLIS"
                +",STEP_COUNT"
                +",DATE_COUNT"
                +",DISTANCE"
                +",CALORIE"
                +" FROM STEP_MODEL"
                + " WHERE SIGN = 0"
                +" and DATE_DETAIL = ?"
                +" GROUP BY TIME_IN_MILLIS";
        // The date is bound, not concatenated. A null date becomes the text "null" through
        // String.valueOf.
        Cursor cursor = stepModelDao.getDatabase().rawQuery(sql,new String[]{String.valueOf(selectDate)});
        List<StepModel> oneDayStep = new ArrayList<>();
        while (cursor.moveToNext()) {
            StepModel stepModel=new StepModel();
            String datacou=cursor.getString(cursor.getColumnIndex("DATE_COUNT"));
            stepModel.setDateCount(datacou);
            int stepCount=cursor.getInt(cursor.getColumnIndex("STEP_COUNT"));
            stepModel.setStepCount(stepCount);
            String dateDetail=cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            stepModel.setDateDetail(dateDetail);
            long timeInMillis=cursor.getLong(cursor.getColumnIndex("TIME_IN_MILLIS"));
            stepModel.setTimeInMillis(timeInMillis);
            int distance=cursor.getInt(cursor.getColumnIndex("DISTANCE"));
            stepModel.setDistance(distance);
            int calorie=cursor.getInt(cursor.getColumnIndex("CALORIE"));
            stepModel.setCalorie(calorie);
            oneDayStep.add(stepModel);
        }
        cursor.close();
        return oneDayStep;
    }
    /**
     * 查询第一个未上传日期的数据
     */
    public List<StepModel> queryAll() {
        // LIMIT 1 returns at most one pending date, so the loop below runs once at most.
        String sql="SELECT DATE_DETAIL FROM "
                + "STEP_MODEL WHERE SIGN"
                +" = 0 GROUP BY DATE_DETAIL limit 1";
        String seldate="null";
        Cursor cursor = stepModelDao.getDatabase().rawQuery(sql,null);
        while (cursor.moveToNext()) {
            seldate=cursor.getString(cursor.getColumnIndex("DATE_DETAIL"));
            Log.e("mytime",""+seldate);
        }
        cursor.close();
        if(seldate==null){
            Log.e("dbutil","...step..no..data....");
            return null;
        }
        Log.e("bushu","enter");
        // Loads every still-pending row of the chosen date as full entities through the query
        // builder.
        List<StepModel> dbs = stepModelDao.queryBuilder().where(StepModelDao.Properties.DateDetail.eq(seldate),
                StepModelDao.Properties.Sign.eq(0)).list();
        Log.e("bushu","friend.size="+dbs.size());
        for (StepModel sm : dbs){
            Log.e("bushu",sm.toString());
        }
        return dbs;
    }




    /**
     * 将步数数据标记为已上传
     */
    public synchronized void updateStep(StepModel model) {
        // Marks every row with this timestamp, so duplicates that getOneDayStep merged into one
        // model are all marked together. For example, a time of 5000 builds "... where
        // TIME_IN_MILLIS=5000". The SQL bypasses the DAO cache, so loaded entities keep their old
        // SIGN.
        String sql="update STEP_MODEL"
                +" set SIGN = 1"
                +" where TIME_IN_MILLIS"
                +"="+model.getTimeInMillis();
        stepModelDao.getDatabase().execSQL(sql);
    }

    /**
     * 更新一组步数数据
     */
    public synchronized void updateStep4List(List<StepModel> models) {
        // One transaction spans the whole batch. An exception from any updateStep call skips
        // setTransactionSuccessful, so endTransaction rolls back the marks already made. The
        // nested synchronized call re-enters the monitor this method already holds.
        stepModelDao.getDatabase().beginTransaction();
        try {
            for (StepModel model : models) {
                updateStep(model);
            }
            stepModelDao.getDatabase().setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction always ends and commits only if it was marked
            // successful.
            stepModelDao.getDatabase().endTransaction();
        }

    }

    /**
     * 删除已上传的数据
     */
    public synchronized void deleteUploadDatas(){

        try {
            // Removes all rows marked 1 with a single SQL delete and does not detach cached
            // entities. Exceptions are swallowed, so callers get no sign of a failed delete.
            stepModelDao.queryBuilder().where(StepModelDao.Properties.Sign.eq(1))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }catch (Exception e){

        }

    }
}
