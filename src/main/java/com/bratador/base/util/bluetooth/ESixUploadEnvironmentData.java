/*
 * Takes environment readings from response objects, stores them in the local database under the
 * current user, then posts each stored day of rows to the server as JSON, one request per day.
 * uploadEnvironment builds the rows, syncHeartData and saveXinLv persist them, uploadXinLv groups
 * them by day, and uploadXinLvData sends each batch. A reply with code 200 marks that day's rows
 * with sign 1 and lowers tempCount. When tempCount reaches zero, YCBTClient is asked to delete its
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
import com.bratador.base.comm.mod.response.EnvironmentResponse;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.entity.EnvironmentModel;
import com.bratador.base.db.util.EnvironmentDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadEnvironmentData {
    /**
     * Used for the ACache and UserSPHelper lookups, and by LogPackage when the delete callback
     * fires.
     */
    private Context context;
    /**
     * Number of days from the latest upload pass that have not yet had a 200 reply. It is set in
     * uploadXinLv, lowered in the success callback and checked in updateXinLv.
     */
    private int tempCount=0;
    public ESixUploadEnvironmentData(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list does nothing, so neither a save nor an upload pass happens. Each item
     * becomes an unsent row (sign 0) whose timeInMillis is the item's start time.
     */
    public void uploadEnvironment(List<EnvironmentResponse.Environment> environments) {
        if (environments != null && environments.size() != 0) {
            List<EnvironmentModel> list = new ArrayList<>();
            for (int i = 0; i < environments.size(); i++) {
                EnvironmentResponse.Environment temp = environments.get(i);
                EnvironmentModel heart = new EnvironmentModel();
                heart.setSign(0);
                heart.setValue(temp.getValue());
                heart.setTimeInMillis(temp.getStartTime());
                heart.setType(temp.getType());
                list.add(heart);
            }
            syncHeartData(list);
        }
    }

    /**
     * Copies the rows into a fresh list and clears the argument, so the save works on its own list
     * and the list from uploadEnvironment is left empty.
     */
    private synchronized void syncHeartData(List<EnvironmentModel> xinLvList) {
        List<EnvironmentModel> list = new ArrayList<EnvironmentModel>();
        list.addAll(xinLvList);
        xinLvList.clear();
        saveXinLv(list);
    }

    /**
     * Holds the instance lock, and so does uploadXinLv, which it calls at the end. One save and
     * query pass therefore finishes before another starts on this object. The network callbacks
     * run outside that lock.
     */
    private synchronized void saveXinLv(List<EnvironmentModel> dataList) {

        if (dataList != null && dataList.size() > 0) {
            // Stays 0 when the cached id is missing or not a number, because Integer.parseInt
            // throws for both and the exception is only printed.
            int userId = 0;
            try {
                String userIdStr = (String) ACache.get(context).getAsString("AC_USER_ID");
                userId = Integer.parseInt(userIdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<EnvironmentModel> tempList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                EnvironmentModel model = dataList.get(i);
                // Null entries are dropped. Each kept row gets the user id and the day and detail
                // strings that TimeUtil derives from its timeInMillis; uploadXinLv later uses
                // these strings as JSON keys.
                if (model != null) {
                    model.setUserId(userId);
                    model.setDateCount(TimeUtil.timeConvert(model.getTimeInMillis()));
                    model.setDateDetail(TimeUtil.timeConverDate(model.getTimeInMillis()));
                    tempList.add(model);
                }
            }
            // A failed insert is tried once more. If the second try also throws, the exception
            // leaves this method and the upload pass below does not run. The finally block empties
            // only this list, not the stored rows.
            try {
                EnvironmentDbUtil.getInstance().insertEnvironmentList(tempList);
            } catch (Exception e) {
                e.printStackTrace();
                EnvironmentDbUtil.getInstance().insertEnvironmentList(tempList);
            } finally {
                tempList.clear();
            }
        }

        // Reached even when dataList is null or empty, so every save also re-posts whatever the
        // database still returns by day.
        uploadXinLv();
    }

    private synchronized void uploadXinLv() {
        //查询全部
        List<String> daysList = EnvironmentDbUtil.getInstance().environmentDays();
        if (daysList == null || daysList.size() == 0) {
            return;
        }
        // Example: three days returned sets the count to 3, and it reaches 0 only after three 200
        // replies.
        tempCount=daysList.size();
        for (String days :
                daysList) {
            List<EnvironmentModel> tempXinLvs = EnvironmentDbUtil.getInstance().getOneDayEnvironmentVal(days);
            // An empty day ends the whole loop, so the days after it are not posted in this pass
            // while tempCount still counts them.
            if (tempXinLvs == null || tempXinLvs.size() == 0) {
                return;
            }
            String json = null;
            try {
                if (tempXinLvs != null && tempXinLvs.size() > 0) {
                    Map<String, List<Map<String, String>>> map = new HashMap<>();

                    List<Map<String, String>> jsonMapList = new ArrayList<>();
                    for (int i = 0; i < tempXinLvs.size(); i++) {
                        Map<String, String> jsonMap = new HashMap<>();
                        EnvironmentModel model = tempXinLvs.get(i);
                        // Each row becomes a one-entry map from its date count to its value as
                        // text; a value of 35 gives "35". The day's list is keyed by the first
                        // row's detail string, giving {detail: [{dateCount: "35"}, ...]}.
                        jsonMap.put(model.getDateCount(), model.getValue() + "");
                        jsonMapList.add(jsonMap);
                    }
                    map.put(tempXinLvs.get(0).getDateDetail(), jsonMapList);
                    json = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);
                    map.clear();
                }
            } catch (Exception e) {
                // If building the JSON throws, json stays null and the null is still posted below.
                e.printStackTrace();
            }
            // The post is asynchronous, so the loop sends one request per day without waiting for
            // any reply.
            uploadXinLvData(json, tempXinLvs);
        }

    }

    /**
     * User id and token come from UserSPHelper, with defaults 0 and "no", not from the ACache
     * value used when saving. The token is sent both in the Authorization header and as a form
     * field. The request is tagged with this instance so OkGo can cancel it by tag.
     */
    private void uploadXinLvData(String json, List<EnvironmentModel> tempXinLvs) {
        int userId = (int) UserSPHelper.get(context, "userid", 0);
        String token = (String) UserSPHelper.get(context, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("ambientLightData", json);
        params.put("token", token);
        params.put("appVersion", "3.0");
        XLog.e("环境光=" + json);
        PostRequest request = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_Environment_DATA_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a body that parses to an UploadResponse with code "200" counts. Any other
                // reply leaves the day's rows unmarked and tempCount unchanged.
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
     * Marks each uploaded row with sign 1 and writes it back. If updating a row throws, the
     * exception is printed and the remaining rows are still updated.
     */
    private void updateXinLv(List<EnvironmentModel> tempXinLvs) {
        for (int i = 0; i < tempXinLvs.size(); i++) {
            EnvironmentModel model = tempXinLvs.get(i);
            model.setSign(1);
            try {
                EnvironmentDbUtil.getInstance().updateEnvironment(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("...所有..上传完毕....tempCount="+tempCount);
        // True once every day counted at the start of the pass has had a 200 reply. The delete
        // callback logs success without looking at its arguments.
        if(tempCount<=0){
            XLog.e("...所有.环境光.上传完毕....");
            YCBTClient.deleteHealthHistoryData(1352,new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    Log.e("TimeSetActivity","..环境光删除成功...");
                    LogPackage.saveLog(context,"历史环境光删除成功");
                }
            });
        }

    }


}
