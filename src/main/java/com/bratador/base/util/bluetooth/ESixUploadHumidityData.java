/*
 * Takes temperature and humidity readings, stores them in the local database under the current
 * user, then posts each stored day to the server as JSON in the data field. uploadHumidity
 * converts the readings, syncHeartData and saveXinLv persist them, uploadXinLv groups rows by day
 * into arrays, and uploadXinLvData sends one asynchronous request per day. A 200 reply marks that
 * day's rows with sign 1 and lowers tempCount, and at zero YCBTClient is asked to delete its
 * history data.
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
import com.lzy.okgo.request.PostRequest;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.HumidityResponse;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.entity.HumidityModel;
import com.bratador.base.db.util.HumidityDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadHumidityData {
    /**
     * Used for the ACache and UserSPHelper lookups, and by LogPackage in the delete callback.
     */
    private Context context;
    /**
     * Days from the latest pass not yet confirmed by a 200 reply. It is set in uploadXinLv,
     * lowered on success and tested in updateXinLv.
     */
    private int tempCount=0;
    public ESixUploadHumidityData(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored. Each reading becomes an unsent row (sign 0) carrying both
     * its temperature and humidity values, with its start time as timeInMillis.
     */
    public void uploadHumidity(List<HumidityResponse.Humidity> humidities) {
        if (humidities != null && humidities.size() != 0) {
            List<HumidityModel> list = new ArrayList<>();
            for (int i = 0; i < humidities.size(); i++) {
                HumidityResponse.Humidity temp = humidities.get(i);
                HumidityModel heart = new HumidityModel();
                heart.setSign(0);
                heart.setTempValue(temp.getTempValue());
                heart.setHumidValue(temp.getHumidValue());
                heart.setTimeInMillis(temp.getStartTime());
                heart.setType(temp.getType());
                list.add(heart);
            }
            syncHeartData(list);
        }
    }

    /**
     * Copies the rows into a new list and clears the argument, so saving never works on the
     * caller's list.
     */
    private synchronized void syncHeartData(List<HumidityModel> xinLvList) {
        List<HumidityModel> list = new ArrayList<HumidityModel>();
        list.addAll(xinLvList);
        xinLvList.clear();
        saveXinLv(list);
    }

    /**
     * Shares the instance lock with uploadXinLv, which it calls at the end, so save and query
     * passes on this object do not overlap. The network callbacks are outside the lock.
     */
    private synchronized void saveXinLv(List<HumidityModel> dataList) {

        if (dataList != null && dataList.size() > 0) {
            // Left at 0 when the cached id is missing or not a number, since parseInt throws and
            // the exception is only printed.
            int userId = 0;
            try {
                String userIdStr = (String) ACache.get(context).getAsString("AC_USER_ID");
                userId = Integer.parseInt(userIdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<HumidityModel> tempList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                HumidityModel model = dataList.get(i);
                // Null entries are skipped. Each kept row gets the user id and the day and detail
                // strings that TimeUtil derives from its timeInMillis, which serve as JSON keys
                // later.
                if (model != null) {
                    model.setUserId(userId);
                    model.setDateCount(TimeUtil.timeConvert(model.getTimeInMillis()));
                    model.setDateDetail(TimeUtil.timeConverDate(model.getTimeInMillis()));
                    tempList.add(model);
                }
            }
            // A failed insert gets one more try. If that also throws, the exception escapes and no
            // upload pass runs. The finally block clears only the working list.
            try {
                HumidityDbUtil.getInstance().insertHumidityList(tempList);
            } catch (Exception e) {
                e.printStackTrace();
                HumidityDbUtil.getInstance().insertHumidityList(tempList);
            } finally {
                tempList.clear();
            }
        }

        // Called even when dataList was null or empty, so each save also re-posts what the
        // database still returns by day.
        uploadXinLv();
    }

    private synchronized void uploadXinLv() {
        //查询全部
        List<String> daysList = HumidityDbUtil.getInstance().humidityDays();
        if (daysList == null || daysList.size() == 0) {
            return;
        }
        // Example: four days returned sets the count to 4, and the history delete runs after the
        // fourth 200 reply.
        tempCount=daysList.size();
        for (String days :
                daysList) {
            List<HumidityModel> tempXinLvs = HumidityDbUtil.getInstance().getOneDayHumidityVal(days);
            // An empty day returns from the method, so later days are not posted this pass while
            // tempCount still includes them.
            if (tempXinLvs == null || tempXinLvs.size() == 0) {
                return;
            }
            String json = null;
            try {
                if (tempXinLvs != null && tempXinLvs.size() > 0) {
                    Map<String, List<List<Object>>> map = new HashMap<>();

                    List<List<Object>> jsonMapList = new ArrayList<>();
                    for (int i = 0; i < tempXinLvs.size(); i++) {
                        HumidityModel model = tempXinLvs.get(i);
                        // Unlike the single-value maps used for other readings, each row here is a
                        // three-element array [dateCount, tempValue, humidValue]. The day's list
                        // is keyed by the first row's detail string: {detail: [[dateCount, 25,
                        // 60], ...]}.
                        List<Object> list=new ArrayList<>();
                        list.add(model.getDateCount());
                        list.add(model.getTempValue());
                        list.add(model.getHumidValue());
                        jsonMapList.add(list);
                    }
                    map.put(tempXinLvs.get(0).getDateDetail(), jsonMapList);
                    json = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);
                    map.clear();
                }
            } catch (Exception e) {
                // If building the JSON throws, json stays null and the null is still posted.
                e.printStackTrace();
            }
            // Asynchronous, so one request per day is sent without waiting for replies.
            uploadXinLvData(json, tempXinLvs);
        }

    }

    /**
     * User id and token come from UserSPHelper, with defaults 0 and "no". The token is sent in the
     * Authorization header and as a field. No appVersion field is added for this upload. The tag
     * lets OkGo cancel the request by this instance.
     */
    private void uploadXinLvData(String json, List<HumidityModel> tempXinLvs) {
        int userId = (int) UserSPHelper.get(context, "userid", 0);
        String token = (String) UserSPHelper.get(context, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("data", json);
        params.put("token", token);
        XLog.e("温湿度=" + json);
        PostRequest request = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_HUMIDTY_DATA_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a reply parsed as UploadResponse with code "200" lowers the count and marks
                // the rows. Anything else leaves both unchanged.
                if (response != null) {
                    String result = response.body();
                    if (result != null) {
                        Gson gson = new Gson();
                        UploadResponse bean = gson.fromJson(result, UploadResponse.class);
                        if (bean != null && bean.getCode().equals("200")) {
                            tempCount--;
                            updateXinLv(tempXinLvs);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Writes sign 1 back for each uploaded row. If a row's update throws, it is printed and the
     * loop goes on.
     */
    private void updateXinLv(List<HumidityModel> tempXinLvs) {
        for (int i = 0; i < tempXinLvs.size(); i++) {
            HumidityModel model = tempXinLvs.get(i);
            model.setSign(1);
            try {
                HumidityDbUtil.getInstance().updateHumidity(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("...所有..上传完毕..环境温湿度..tempCount="+tempCount);
        // True once every day counted in the pass has been confirmed. The delete callback logs
        // success without checking its arguments.
        if(tempCount<=0){
            XLog.e("...所有.环境温湿度.上传完毕....");
            YCBTClient.deleteHealthHistoryData(1350,new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    Log.e("TimeSetActivity","..温湿度删除成功...");
                    LogPackage.saveLog(context,"历史温湿度删除成功");
                }
            });
        }

    }


}
