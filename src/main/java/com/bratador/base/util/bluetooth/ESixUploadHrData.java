/*
 * Takes heart rate samples, stores the non-zero ones in the local database under the current user,
 * then posts each stored day of rows to the server as JSON in the hrData field. uploadHr converts
 * the samples, syncHeartData and saveXinLv persist them, uploadXinLv groups rows by day, and
 * uploadXinLvData sends one asynchronous request per day. A 200 reply marks that day's rows with
 * sign 1 and lowers tempCount, and at zero YCBTClient is asked to delete its history data.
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
import com.bratador.base.comm.mod.response.BandHrData;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.util.XinLvDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;
import com.bratador.base.db.entity.XinLvModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadHrData {
    /**
     * Used for the ACache and UserSPHelper lookups, and by LogPackage when the delete callback
     * fires.
     */
    private Context context;
    /**
     * Days from the latest pass still waiting for a 200 reply. It is reset in uploadXinLv, lowered
     * in the success callback and tested in updateXinLv.
     */
    private int tempCount=0;
    public ESixUploadHrData(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored. Samples with a heart value of 0 are skipped, so a list made
     * only of zero samples reaches syncHeartData empty and still starts an upload pass.
     */
    public void uploadHr(List<BandHrData.BandHrModel> hrList) {
        if (hrList != null && hrList.size() != 0) {
            List<XinLvModel> list = new ArrayList<>();
            // If reading a sample throws, conversion stops there, but the rows already built are
            // still synced below.
            try {
                for (int i = 0; i < hrList.size(); i++) {
                    BandHrData.BandHrModel temp = hrList.get(i);
                    if (temp.getHeartValue() != 0) {
                        XinLvModel heart = new XinLvModel();
                        heart.setSign(0);
                        heart.setRate(temp.getHeartValue());
                        heart.setTimeInMillis(temp.getHeartStartTime());
                        list.add(heart);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            syncHeartData(list);
        }
    }

    /**
     * Copies the rows into a fresh list and clears the argument, then logs the current thread name
     * before saving.
     */
    private synchronized void syncHeartData(List<XinLvModel> xinLvList) {
        List<XinLvModel> list = new ArrayList<XinLvModel>();
        list.addAll(xinLvList);
        xinLvList.clear();
        Log.e("upload", "...xinlv..finish.threadName..=" + Thread.currentThread().getName());
        saveXinLv(list);
    }

    /**
     * Holds the instance lock, as does uploadXinLv, which it calls last. One save and query pass
     * therefore completes before the next starts on this object.
     */
    private synchronized void saveXinLv(List<XinLvModel> dataList) {

        if (dataList != null && dataList.size() > 0) {
            // Remains 0 if the cached id is absent or not numeric, because parseInt throws and the
            // exception is only printed.
            int userId = 0;
            try {
                String userIdStr = (String) ACache.get(context).getAsString("AC_USER_ID");
                userId = Integer.parseInt(userIdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<XinLvModel> tempList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                XinLvModel xinlv = dataList.get(i);
                // Null entries are dropped. Kept rows get the user id plus the day and detail
                // strings that TimeUtil derives from timeInMillis; these become the JSON keys
                // later.
                if (xinlv != null) {
                    xinlv.setUserId(userId);
                    xinlv.setDateCount(TimeUtil.timeConvert(xinlv.getTimeInMillis()));
                    xinlv.setDateDetail(TimeUtil.timeConverDate(xinlv.getTimeInMillis()));
                    tempList.add(xinlv);
                }
            }
            // A failed insert is retried once. A second failure propagates out, so the upload pass
            // below is skipped. The finally block clears only this list.
            try {
                XinLvDbUtil.getInstance().insertXinLvList(tempList);
            } catch (Exception e) {
                e.printStackTrace();
                XinLvDbUtil.getInstance().insertXinLvList(tempList);
            } finally {
                tempList.clear();
            }
        }
        // Runs even when nothing was saved, so each call also re-posts what the database returns
        // by day.
        uploadXinLv();
    }

    private synchronized void uploadXinLv() {
        //查询全部
        List<String> daysList = XinLvDbUtil.getInstance().xinLvDays();
        if (daysList == null || daysList.size() == 0) {
            return;
        }
        // Example: two days returned sets the count to 2, and the history delete waits for both
        // days to get a 200 reply.
        tempCount=daysList.size();
        for (String days :
                daysList) {
            List<XinLvModel> tempXinLvs = XinLvDbUtil.getInstance().getOneDayXinLvVal(days);
            // An empty day returns from the whole method, leaving later days unposted this pass
            // while they stay counted in tempCount.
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
                        XinLvModel xinLvModel = tempXinLvs.get(i);
                        // Each row becomes a one-entry map from its date count to its rate as
                        // text; a rate of 72 gives "72". The list is keyed by the first row's
                        // detail string: {detail: [{dateCount: "72"}, ...]}.
                        jsonMap.put(xinLvModel.getDateCount(), xinLvModel.getRate() + "");
                        jsonMapList.add(jsonMap);
                    }
                    map.put(tempXinLvs.get(0).getDateDetail(), jsonMapList);
                    json = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);
                    map.clear();
                }
            } catch (Exception e) {
                // If building the JSON fails, json remains null and is still posted.
                e.printStackTrace();
            }
            // The request is asynchronous, so every day is posted without waiting for earlier
            // replies.
            uploadXinLvData(json, tempXinLvs);
        }

    }

    /**
     * Reads user id and token from UserSPHelper, with defaults 0 and "no", rather than the ACache
     * id used when saving. The token goes in the Authorization header and as a field, alongside a
     * fixed appVersion of 3.0. Tagging with this instance lets OkGo cancel the request by tag.
     */
    private void uploadXinLvData(String json, List<XinLvModel> tempXinLvs) {
        int userId = (int) UserSPHelper.get(context, "userid", 0);
        String token = (String) UserSPHelper.get(context, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("hrData", json);
        params.put("token", token);
        params.put("appVersion", "3.0");
        XLog.e("心率=" + json);
        PostRequest request = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_XINLV_DATA_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only an UploadResponse with code "200" counts as success. Other replies leave
                // rows unmarked and tempCount as it was.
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
     * Sets sign 1 on each uploaded row and updates it. If updating a row throws, it is printed and
     * the loop continues.
     */
    private void updateXinLv(List<XinLvModel> tempXinLvs) {
        for (int i = 0; i < tempXinLvs.size(); i++) {
            XinLvModel xinLvModel = tempXinLvs.get(i);
            xinLvModel.setSign(1);
            try {
                XinLvDbUtil.getInstance().updateXinLv(xinLvModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("...所有..上传完毕....tempCount="+tempCount);
        // Reached once every day counted in the pass has had a 200 reply. The callback logs
        // success regardless of the values it receives.
        if(tempCount<=0){
            XLog.e("...所有.心率.上传完毕....");
            YCBTClient.deleteHealthHistoryData(1346,new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    LogPackage.saveLog(context,"历史心率删除成功");
                    Log.e("TimeSetActivity","..心率删除成功...");
                }
            });
        }

    }


}
