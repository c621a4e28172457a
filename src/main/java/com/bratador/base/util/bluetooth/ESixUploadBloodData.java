/*
 * Takes blood-oxygen readings as BloodResponse.Blood items, stores them in the BloodDbUtil
 * database, then uploads the stored rows with one POST per day. uploadBlood converts readings to
 * BloodModel with sign 0; saveXinLv stamps user and date fields and inserts them; uploadXinLv
 * groups each day's rows into a JSON payload for uploadXinLvData. Each accepted response marks
 * that day's rows with sign 1 and decrements tempCount, and at 0 the device history is deleted
 * through YCBTClient.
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
import com.bratador.base.comm.mod.response.BloodResponse;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.entity.BloodModel;
import com.bratador.base.db.util.BloodDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ESixUploadBloodData {

    /**
     * Used to reach ACache, UserSPHelper and LogPackage.
     */
    private Context context;
    public ESixUploadBloodData(Context context) {
        this.context = context;
    }

    public void uploadBlood(List<BloodResponse.Blood> list){
        // A null or empty list returns before any database work, so such a call triggers no upload
        // either.
        if (list == null || list.size() == 0) {
            return;
        }
        List<BloodModel> biaodict = new ArrayList<BloodModel>();
        for (int i = 0; i < list.size(); i++) {
            BloodResponse.Blood bloodji = list.get(i);
            BloodModel bloodModel = new BloodModel();
            // New rows start at sign 0, and updateXinLv changes this to 1 once the server accepts
            // their day.
            bloodModel.setSign(0);
            bloodModel.setValue(bloodji.getValue());
            bloodModel.setTimeInMillis(bloodji.getStartTime());
            bloodModel.setType(bloodji.getType());
            biaodict.add(bloodModel);
        }
        syncHeartData(biaodict);
    }

    private synchronized void syncHeartData(List<BloodModel> list){
        // Copies and then clears the argument, so the list passed in is empty after the call.
        List<BloodModel> templist = new ArrayList<BloodModel>();
        templist.addAll(list);
        list.clear();
        saveXinLv(templist);
    }


    private synchronized void saveXinLv(List<BloodModel> list) {
        if (list != null && list.size() > 0) {
            int userId = 0;
            try {
                // userId falls back to 0 when the cached id is missing or not a number.
                userId = Integer.parseInt(ACache.get(context).getAsString("AC_USER_ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<BloodModel> resList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BloodModel temp = list.get(i);
                if (temp != null) {
                    temp.setUserId(userId);
                    temp.setDateCount(TimeUtil.timeConvert(temp.getTimeInMillis()));
                    temp.setDateDetail(TimeUtil.timeConverDate(temp.getTimeInMillis()));
                    resList.add(temp);
                }
            }
            // A failed insert is retried once; an exception from the retry propagates out, and
            // resList is cleared either way.
            try {
                BloodDbUtil.getInstance().insertBloodList(resList);
            } catch (Exception e) {
                e.printStackTrace();
                BloodDbUtil.getInstance().insertBloodList(resList);
            } finally {
                resList.clear();
            }
        }
        // Runs after every save, so it also covers rows stored by earlier calls.
        uploadXinLv();
    }

    private synchronized void uploadXinLv() {
        List<String> days = BloodDbUtil.getInstance().bloodDays();
        if (days == null || days.size() == 0) {
            return;
        }
        // Reset on each pass to the number of days. Every accepted day decrements it inside the
        // async response, and history deletion waits for it to reach 0.
        tempCount = days.size();
        for (String time : days) {
            List<BloodModel> res = BloodDbUtil.getInstance().getOneDayBloodVal(time);
            // An empty day ends the whole loop, so later days are not sent in this pass and
            // tempCount cannot reach 0.
            if (res == null || res.size() == 0) {
                return;
            }
            String tempXin = null;
            try {
                if (res.size() > 0) {
                    // Maps the first row's dateDetail to a list of one-entry maps from dateCount
                    // to the value as text. With string keys, two rows with counts a and b and
                    // values 97 and 98 give {D:[{a:"97"},{b:"98"}]}.
                    Map<Object, List<Map<Object, String>>> param = new HashMap<>();
                    List<Map<Object, String>> paramList = new ArrayList<>();
                    for (int k = 0; k < res.size(); k++) {
                        Map<Object, String> mapthis = new HashMap<>();
                        BloodModel aaa = res.get(k);
                        mapthis.put(aaa.getDateCount(), aaa.getValue() + "");
                        paramList.add(mapthis);
                    }
                    param.put(res.get(0).getDateDetail(), paramList);
                    String saveJsonVal = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(param);
                    tempXin = saveJsonVal;
                    param.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If building the JSON throws, null is still sent as that day's data.
            uploadXinLvData(tempXin, res);
        }
    }

    private void uploadXinLvData(String heartVal, List<BloodModel> tempXinLvs) {
        // Reads userid and token from UserSPHelper, not the ACache id stamped on stored rows. The
        // token is sent both as the Authorization header and as a form field.
        int userId = (int) UserSPHelper.get(context, "userid", 0);
        String token = (String) UserSPHelper.get(context, "token", "no");
        HttpParams param = new HttpParams();
        param.put("userId", userId);
        param.put("bloodOxygenData", heartVal);
        param.put("token", token);
        param.put("appVersion", "3.0");
        XLog.e("血氧="+heartVal);
        ((PostRequest)((PostRequest)((PostRequest)((PostRequest) OkGo.post(Urls.BASE_URL_NEW +Urls.PATH_UPLOAD_BLOOD_DATA_URL).headers("Authorization", token)).tag(this)).params(param)).isMultipart(true)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String s_ret = response.body();
                    if (s_ret != null) {
                        UploadResponse resp = new Gson().fromJson(s_ret, UploadResponse.class);
                        if (resp != null && resp.getCode().equals("200")) {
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

    private void updateXinLv(List<BloodModel> tempXinLvs) {
        for (int ss = 0; ss < tempXinLvs.size(); ss++) {
            BloodModel stepModel = tempXinLvs.get(ss);
            stepModel.setSign(1);
            try {
                BloodDbUtil.getInstance().updateBlood(stepModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.e("...所有..上传完毕....tempCount="+tempCount);
        // Once every day counted at the start of uploadXinLv has been accepted,
        // deleteHealthHistoryData is called with 1349. Its callback logs success whatever code it
        // receives.
        if (tempCount <= 0) {
            XLog.e("...所有.血氧.上传完毕....");
            YCBTClient.deleteHealthHistoryData(1349, new BleDataResponse() {
                @Override
                public void onDataResponse(int code, float progress, HashMap resultMap) {
                    Log.e("TimeSetActivity", "..血氧删除成功...");
                    LogPackage.saveLog(context,"历史血氧删除成功");
                }
            });
        }
    }
    /**
     * Shared by the async callbacks of one uploadXinLv pass.
     */
    private int tempCount = 0;
}
