/*
 * Converts sport records from the band into step rows, stores them, then uploads every stored day
 * and clears the band's step history once all days are acknowledged. uploadSport maps each record,
 * and saveData adds the user id and two date strings from TimeUtil before inserting. uploadStep
 * reads back all stored days and sends two JSON encodings of each day in one request. tempCount is
 * set to the number of days and decremented per successful response. updateSteps marks a day's
 * rows and, when the count reaches zero, asks the band to delete its step history.
 */
package com.bratador.base.util.bluetooth;

import android.content.Context;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.blue.mod.BandSportData;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.util.StepDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;
import com.bratador.base.db.entity.StepModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadSportData {
    private Context context;
    private int tempCount =0;
    public ESixUploadSportData(Context context) {
        this.context = context;
    }

    /**
     * Each record becomes one row with sign 0, timed at the record's end, carrying its steps,
     * distance and calories.
     */
    public void uploadSport(List<BandSportData.BandSportModel> bandSportList){
        if(bandSportList==null||bandSportList.size()==0) return;
        List<StepModel> curSteps = new ArrayList<>();
        for(int i=0;i<bandSportList.size();i++){
            BandSportData.BandSportModel model = bandSportList.get(i);
            StepModel stepModel = new StepModel();
            stepModel.setSign(0);
            long sportEndTime = model.getSportEndTime();
            stepModel.setTimeInMillis(sportEndTime);
            stepModel.setStepCount(model.getSportStep());
            stepModel.setDistance(model.getSportDistance());
            stepModel.setCalorie(model.getSportCalorie());
            curSteps.add(stepModel);
        }
        saveData(curSteps);
    }

    /**
     * uploadStep runs even when no rows were inserted, so rows stored by earlier runs are uploaded
     * as well.
     */
    private void saveData(List<StepModel> curSteps) {
        if(curSteps!=null&&curSteps.size()>0){
            int userId = 0;
            try {
                // A missing or non-numeric cached id leaves userId at 0.
                userId = Integer.parseInt(ACache.get(context).getAsString("AC_USER_ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<StepModel> temp = new ArrayList<>();
            for(int i=0;i<curSteps.size();i++){
                StepModel model = curSteps.get(i);
                if(model==null) continue;
                model.setUserId(userId);
                // dateCount becomes the per-row entry key inside both payloads, while the first
                // row's dateDetail becomes their outer day key.
                model.setDateCount(TimeUtil.timeConvert(model.getTimeInMillis()));
                model.setDateDetail(TimeUtil.timeConverDate(model.getTimeInMillis()));
                temp.add(model);
            }
            try {
                StepDbUtil.getInstance().insertListDatas(temp);
            } catch (Exception ue) {
                StepDbUtil.getInstance().insertListDatas(temp);
                ue.printStackTrace();
            }finally {
                temp.clear();
            }
        }
        uploadStep();
    }

    private synchronized void uploadStep() {
        List<String>  allDay = StepDbUtil.getInstance().stepDays();
        if(allDay==null||allDay.size()==0) return;
        // One pending upload per stored day; the band history is deleted only after this drops to
        // zero.
        tempCount = allDay.size();
        for(String day:allDay){
            List<StepModel> dayStep = StepDbUtil.getInstance().getOneDayStep(day);
            if(dayStep==null||dayStep.size()==0) return;
            String sportData = null;
            String dataData = null;
            try {
                if(dayStep.size()>0){
                    Map<String,List<List<String>>> sportDatas = new HashMap<>();
                    List<List<String>> listData = new ArrayList<>();
                    for(int i=0;i<dayStep.size();i++){
                        List<String> temp = new ArrayList<>();
                        StepModel stepModel = dayStep.get(i);
                        temp.add(stepModel.getDateCount());
                        temp.add(stepModel.getStepCount()+"");
                        temp.add(stepModel.getCalorie()+"");
                        temp.add(stepModel.getDistance()+"");
                        listData.add(temp);
                    }
                    // Produces the "data" field: the day's dateDetail mapped to a list of
                    // [dateCount, steps, calorie, distance] string lists.
                    sportDatas.put(dayStep.get(0).getDateDetail(),listData);
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    dataData = gson.toJson(sportDatas);
                    sportDatas.clear();
                }else{
                    dataData=null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built in its own try block, so if one encoding throws, the other is still sent and
            // the failed one goes as null.
            try {
                if(dayStep.size()>0){
                    Map<String,List<Map<String,String>>> sportDatas = new HashMap<>();
                    List<Map<String,String>> listData = new ArrayList<>();
                    for(int i=0;i<dayStep.size();i++){
                        Map<String,String> temp = new HashMap<>();
                        StepModel stepModel = dayStep.get(i);
                        temp.put(stepModel.getDateCount(),stepModel.getStepCount()+"");
                        listData.add(temp);
                    }
                    // Produces the "sportData" field: the same day key mapped to a list of
                    // one-entry maps from dateCount to the step count.
                    sportDatas.put(dayStep.get(0).getDateDetail(),listData);
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    sportData = gson.toJson(sportDatas);
                    sportDatas.clear();
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
            uploadStepData(sportData,dataData,dayStep);
        }
    }

    private synchronized void uploadStepData(String sportData, String data, List<StepModel> curSteps) {
        // User id and token come from UserSPHelper with default arguments 0 and "no"; the token is
        // sent both as a header and as a form field.
        int userid = (int) UserSPHelper.get(context,"userid",0);
        String token = (String) UserSPHelper.get(context,"token","no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("sportData", sportData);
        params.put("data", data);
        params.put("token", token);
        params.put("bandTotalNumber", 0);
        params.put("appVersion", "3.0");
        XLog.e("步数:="+sportData);
        XLog.e("步数:="+data);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_SPORT_DATA_URL)
                .headers("Authorization",token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response==null) return;
                        String body = response.body();
                        if(body==null) return;
                        UploadResponse up = new Gson().fromJson(body, UploadResponse.class);
                        if(up==null) return;
                        // A code other than "200", or a failed request, leaves the rows unmarked
                        // and tempCount unchanged.
                        if(up.getCode().equals("200")){
                            tempCount--;
                            updateSteps(curSteps);
                        }
                    }
                });
    }

    private void updateSteps(List<StepModel> curSteps) {
        // A failing update for one row is logged and the remaining rows are still processed.
        for(int i=0;i<curSteps.size();i++){
            StepModel stepModel = curSteps.get(i);
            try {
                StepDbUtil.getInstance().updateStep(stepModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("...所有..上传完毕....tempCount="+tempCount);

        // Reached only when every day counted in uploadStep has been acknowledged by this
        // instance.
        if(tempCount<=0){
            XLog.e("...所有.步数.上传完毕....");
            // 1344: step history data type on the band
            YCBTClient.deleteHealthHistoryData(1344, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    Log.e("TimeSetActivity","..步数删除成功...");
                    LogPackage.saveLog(context,"历史步数删除成功");
                }
            });
        }
    }


}
