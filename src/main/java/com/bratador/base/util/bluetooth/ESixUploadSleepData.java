/*
 * Turns sleep records read from the band into local database rows and stores them. It then uploads
 * every stored day to the server and clears the band's sleep history once all days are
 * acknowledged. uploadSleep builds ShuiMianModel rows, and saveShuimian stamps them with the user
 * id and a day key before inserting. uploadShuiMian then reads back all stored days, whether from
 * this call or an earlier one, and posts one JSON payload per day. Each successful response
 * decrements the shared tempCount and marks that day's rows through the database helper; when the
 * count reaches zero the band is asked to delete its sleep history.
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
import com.bratador.base.activity.blue.mod.BandSleepData;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.util.ShuiMianDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;
import com.bratador.base.db.entity.ShuiMianModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadSleepData {
    private Context context;
    private int tempCount =0;
    public ESixUploadSleepData(Context context) {
        this.context = context;
    }

    /**
     * Entries that are null or have no sleep segments are skipped, and each segment becomes one
     * row with sign 0. A null or empty list returns before anything is stored or uploaded.
     */
    public void uploadSleep(List<BandSleepData.BandSleepDataModel> bandSleepList){
        if(bandSleepList==null||bandSleepList.size()==0) return;
        List<ShuiMianModel> curShuiMian = new ArrayList<>();
        for(int i=0;i<bandSleepList.size();i++){
            BandSleepData.BandSleepDataModel dayData = bandSleepList.get(i);
            if(dayData==null) continue;
            List<BandSleepData.BandSleepModel> sleepList = dayData.getSleepData();
            if(sleepList==null||sleepList.size()<=0) continue;
            for(int j=0;j<sleepList.size();j++){
                BandSleepData.BandSleepModel sleepModel = sleepList.get(j);
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ShuiMianModel shuiMianModel = new ShuiMianModel();
                shuiMianModel.setSign(0);
                // Segment type 241 maps to state 2 and every other type to state 1; the state is
                // sent as the third field of each uploaded triple.
                if(sleepModel.getSleepType()==241){
                    shuiMianModel.setState(2);
                }else{
                    shuiMianModel.setState(1);
                }
                shuiMianModel.setBeginTimeInMillis(sleepModel.getSleepStartTime());
                shuiMianModel.setOldBeginTime(dateFormat.format(new Date(sleepModel.getSleepStartTime())));
                // The length is multiplied by 1000, so it is treated as seconds: a start of T ms
                // and a length of 3600 give an end string one hour after T.
                shuiMianModel.setOldEndTime(dateFormat.format(new Date(sleepModel.getSleepStartTime()+sleepModel.getSleepLen()*1000)));
                curShuiMian.add(shuiMianModel);
            }
        }
        saveShuimian(curShuiMian);
    }

    /**
     * Runs under the instance lock it shares with uploadShuiMian. uploadShuiMian is called even
     * when the list is empty, so rows left from earlier runs are still uploaded.
     */
    private synchronized void saveShuimian(List<ShuiMianModel> shuiMianList) {
        if (shuiMianList != null && shuiMianList.size() > 0) {
            int userId = 0;
            List<ShuiMianModel> tempList = new ArrayList<>();
            try {
                // If the cached id is absent or not a number, the exception is caught and the rows
                // are saved with user id 0.
                userId = Integer.parseInt(ACache.get(context).getAsString("AC_USER_ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < shuiMianList.size(); i++) {
                ShuiMianModel model = shuiMianList.get(i);
                if (model == null) continue;
                // The day key comes from the segment start via handleTime, so sleep that begins in
                // the evening is grouped under the next day.
                model.setSelectDate(handleTime(model.getBeginTimeInMillis()));
                model.setUserId(userId);
                tempList.add(model);
            }
            try {
                ShuiMianDbUtil.getInstance().insertShuiMianList(tempList);
            } catch (Exception e) {
                ShuiMianDbUtil.getInstance().insertShuiMianList(tempList);
                e.printStackTrace();
            } finally {
                tempList.clear();

            }
        }
        uploadShuiMian();
    }

    private synchronized void uploadShuiMian() {
        List<String> allDay = ShuiMianDbUtil.getInstance().selectDates();
        if (allDay == null || allDay.size() == 0) return;
        // One pending upload per stored day. Each acknowledged response decrements this, and only
        // reaching zero triggers deletion on the band.
        tempCount = allDay.size();
        for (String day : allDay) {
            if (day == null) continue;
            List<ShuiMianModel> dayVal = ShuiMianDbUtil.getInstance().getOneDayVal(day);
            if (dayVal == null || dayVal.size() == 0) return;
            String sleepData = null;
            try {
                if(dayVal.size()>0){
                    Map<String,List<List<String>>> sleepDatas = new HashMap<>();
                    List<List<String>> listData = new ArrayList<>();
                    for(int i=0;i<dayVal.size();i++){
                        ShuiMianModel shuiMianModel = dayVal.get(i);
                        List<String> temp = new ArrayList<>();
                        temp.add(shuiMianModel.getOldBeginTime());
                        temp.add(shuiMianModel.getOldEndTime());
                        temp.add(shuiMianModel.getState()+"");
                        listData.add(temp);
                    }
                    // The first row's select date becomes the single key, giving one JSON object
                    // that maps that date to a list of [begin, end, state] string triples. String
                    // keys serialize as a plain object even with complex-key serialization
                    // enabled.
                    sleepDatas.put(dayVal.get(0).getSelectDate(),listData);
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    sleepData = gson.toJson(sleepDatas);
                    sleepDatas.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If building the JSON throws, sleepData stays null and the request is still sent with
            // it.
            uploadShuimianVal(sleepData,dayVal);
        }
    }

    private void uploadShuimianVal(String sleepData, List<ShuiMianModel> uploadList) {
        // User id and token come from UserSPHelper with default arguments 0 and "no"; the token
        // goes both in the Authorization header and as a form field.
        int userid = (int) UserSPHelper.get(context,"userid",0);
        String token = (String) UserSPHelper.get(context,"token","no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("sleepData", sleepData);
        params.put("token", token);
        params.put("version", 2);
        params.put("appVersion", "3.0");
        XLog.e("睡眠=" + sleepData);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_SHUIMIAN_DATA_URL)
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
                        // Only a code of "200" counts as success. Any other code or a failed
                        // request leaves the rows unmarked and tempCount unchanged, so the band
                        // history is kept.
                        if(up.getCode().equals("200")){
                            tempCount--;
                            updateShuiMian(uploadList);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * A failing update for one row is logged and the loop continues with the rest.
     */
    private void updateShuiMian(List<ShuiMianModel> uploadList) {
        for(int i=0;i<uploadList.size();i++){
            ShuiMianModel ud = uploadList.get(i);
            try {
                ShuiMianDbUtil.getInstance().updateShuiMianModel(ud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("...所有..上传完毕....tempCount="+tempCount);
        // Runs only after every day counted in uploadShuiMian has been acknowledged.
        if(tempCount<=0){
            XLog.e("...所有.睡眠.上传完毕....");
            // 1345: sleep history data type on the band
            YCBTClient.deleteHealthHistoryData(1345, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    Log.e("TimeSetActivity","..睡眠删除成功...");
                    LogPackage.saveLog(context,"历史睡眠删除成功");
                }
            });
        }
    }

    // Sleep starting at 20:00 or later is counted for the following day
    private static String handleTime(long timeInMillis){
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(timeInMillis));
        int year = today.get(Calendar.YEAR);
        int moth = today.get(Calendar.MONTH)+1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        int hour = today.get(Calendar.HOUR_OF_DAY);
        long timeInDate = timeInMillis;
        // Adding a full day moves evening times to the next date: 22:30 on day D formats as D+1,
        // while 19:59 stays on D. Hours are read in the device's default time zone.
        if(hour>=20){
            timeInDate+=24*60*60*1000;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return simpleDateFormat.format(timeInDate);
    }

}
