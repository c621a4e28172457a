/*
 * Turns temperature readings from a band into TmpModel rows, stores them through TperatureUtil,
 * then uploads the stored rows to the server with one request per day. uploadTmp builds rows with
 * sign 0, syncHeartData hands a copy to saveXinLv, saveXinLv stamps the user id and date fields
 * and inserts the rows, and uploadXinLv groups each day's rows into JSON. Each 200 response sets
 * that day's rows to sign 1 and decrements the shared tempCount. When tempCount reaches zero,
 * YCBTClient is asked to delete history data, with a code chosen by the stored sdktype.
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
import com.bratador.base.bean.TmpBackBean;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.entity.TmpModel;
import com.bratador.base.db.util.TperatureUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadTmpData {
    private Context context;
    /**
     * Days still waiting for a 200 response. It is set in uploadXinLv before the requests go out
     * and lowered in each success callback.
     */
    private int tempCount = 0;

    public ESixUploadTmpData(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list returns before any database or network work. Otherwise each bean
     * becomes one row: two beans give two rows, both with sign 0.
     */
    public void uploadTmp(List<TmpBackBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        List<TmpModel> xinLvList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            TmpBackBean tmpBackBean = list.get(i);
            TmpModel tperatureEntity = new TmpModel();
            tperatureEntity.setSign(0);
            tperatureEntity.setTmpVal(tmpBackBean.getTmpVal());
            tperatureEntity.setTimeInMillis(tmpBackBean.getTimeVa());
            xinLvList.add(tperatureEntity);
        }
        syncHeartData(xinLvList);
    }

    /**
     * The rows are copied, then the caller's list is cleared, so the passed list is empty on
     * return.
     */
    private synchronized void syncHeartData(List<TmpModel> list) {
        List<TmpModel> tmpModels = new ArrayList<>();
        tmpModels.addAll(list);
        list.clear();
        Log.e("upload", "...xinlv..finish.threadName..=" + Thread.currentThread().getName());
        saveXinLv(tmpModels);
    }

    private synchronized void saveXinLv(List<TmpModel> tempXinLvs) {
        if (tempXinLvs != null) {
            if (tempXinLvs.size() > 0) {
                int userId = 0;
                try {
                    // If the cached id is missing or not a number, the exception is caught and
                    // rows are saved with user id 0.
                    String string = ACache.get(context).getAsString("AC_USER_ID");
                    userId = Integer.parseInt(string);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<TmpModel> xinLvList = new ArrayList<>();
                for (int i = 0; i < tempXinLvs.size(); i++) {
                    TmpModel tempXinLv = tempXinLvs.get(i);
                    // Null entries are skipped and are not inserted.
                    if (tempXinLv != null) {
                        tempXinLv.setUserId(userId);
                        // dateCount becomes the key of each reading in the upload JSON. dateDetail
                        // becomes the key of the whole day.
                        tempXinLv.setDateCount(TimeUtil.timeConvert(tempXinLv.getTimeInMillis()));
                        tempXinLv.setDateDetail(TimeUtil.timeConverDate(tempXinLv.getTimeInMillis()));
                        xinLvList.add(tempXinLv);
                    }
                }
                try {
                    TperatureUtil.getInstance().insertTmpList(xinLvList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The insert is retried once here, and the finally block clears the local list
                    // either way.
                    TperatureUtil.getInstance().insertTmpList(xinLvList);
                } finally {
                    xinLvList.clear();
                }
            }
        }
        // Runs even when nothing new was saved, so rows already stored with sign 0 are still sent.
        uploadXinLv();

    }


    private synchronized void uploadXinLv() {
        List<String> count = TperatureUtil.getInstance().tmpDays();
        if (count == null || count.size() == 0) return;
        // Example: three day keys set tempCount to 3. Three successful responses then bring it to
        // 0.
        tempCount = count.size();
        for (String dayCount : count) {
            List<TmpModel> xinLvs = TperatureUtil.getInstance().getOneDayTmpVal(dayCount);
            // An empty day returns from the method, so later days in the list are not sent in this
            // pass.
            if (xinLvs == null || xinLvs.size() == 0) {
                return;
            } else {
                String json = null;
                try {
                    if (xinLvs.size() > 0) {
                        Map<String, List<Map<String, String>>> dateMap = new HashMap<>();//时间对象
                        List<Map<String, String>> strList = new ArrayList<>();//数据对象
                        for (int j = 0; j < xinLvs.size(); j++) {
                            Map<String, String> xinLvMap = new HashMap<>();
                            TmpModel bloodEntity = xinLvs.get(j);
                            // Each reading is a one-entry map from dateCount to tmpVal. The JSON
                            // has the form {dayKey:[{timeKey:value},...]}.
                            xinLvMap.put(bloodEntity.getDateCount(), bloodEntity.getTmpVal());
                            strList.add(xinLvMap);
                        }
                        // The first row's dateDetail is used as the key for the whole day's list.
                        dateMap.put(xinLvs.get(0).getDateDetail(), strList);
                        json = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(dateMap);
                        dateMap.clear();
                    }
                } catch (Exception e) {
                    // If building the JSON throws, json stays null and is still passed on for
                    // upload.
                    e.printStackTrace();
                }
                uploadXinLvData(json, xinLvs);
            }
        }
    }

    private void uploadXinLvData(String tempJson, final List<TmpModel> tempXinLvs) {
        // The user id and token come from UserSPHelper, defaulting to 0 and "no" when missing.
        int userId = (Integer) UserSPHelper.get(context, "userid", 0);

        String token = (String) UserSPHelper.get(context, "token", "no");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("bodyTemperatureData", tempJson);
        params.put("appVersion", "3.0");
        XLog.e("体温=" + tempJson);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_TIWEN_DATA_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params) // 添加请求参数
                .isMultipart(true) // 强制使用multipart/form-data形式，不管有没有文件上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String s = response.body();
                            if (s == null) return;

                            UploadResponse uploadResponse = new Gson().fromJson(s, UploadResponse.class);
                            if (uploadResponse != null) {
                                // Only code "200" counts. Any other code leaves the day's rows at
                                // sign 0 and leaves tempCount unchanged, so band deletion is not
                                // triggered.
                                if (uploadResponse.getCode().equals("200")) {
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
     * Sets each row to sign 1 and saves it. A failed update is logged, and the loop goes on with
     * the next row.
     */
    private void updateXinLv(List<TmpModel> tmpModels) {

        for (int i = 0; i < tmpModels.size(); i++) {
            TmpModel tmpModel = tmpModels.get(i);
            tmpModel.setSign(1);
            try {
                TperatureUtil.getInstance().updateXinLv(tmpModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        XLog.e("...所有..上传完毕....tempCount=" + tempCount);
        // Deletion needs every day counted by tempCount to have returned 200 in this pass.
        if (tempCount <= 0) {
            XLog.e("...所有.心率.上传完毕....");
            // all days uploaded: delete the history data on the band
            int sdktypeTwo = (int) UserSPHelper.get(context, "sdktype", 0);
            XLog.e("...sdktypeTwo..." + "=" + sdktypeTwo);
            // An sdktype of 3 selects 1351, and any other value, including the default 0, selects
            // 1348.
            if (sdktypeTwo == 3) {
                YCBTClient.deleteHealthHistoryData(1351, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        XLog.e("...体温删除成功...");

                    }
                });
            } else {
                YCBTClient.deleteHealthHistoryData(1348, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        Log.e("TimeSetActivity", "..体温删除成功...");

                        LogPackage.saveLog(context, "历史体温删除成功");
                    }
                });
            }
        }

    }
}
