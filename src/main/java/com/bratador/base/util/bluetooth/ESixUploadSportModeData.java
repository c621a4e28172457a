/*
 * Uploads sport-mode sessions, one request per session, and asks the band to delete its sport-mode
 * history once every session is acknowledged. The public method sets tempCount to the list size
 * and posts each session's converted start time, end time and date. Each "200" response decrements
 * the count and calls removeHistModeData, which deletes only when the count reaches zero. Nothing
 * is stored locally.
 */
package com.bratador.base.util.bluetooth;

import android.content.Context;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.SportModeResponse;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.util.LogPackage;

import java.util.HashMap;
import java.util.List;

public class ESixUploadSportModeData {
    private Context context;

    private int tempCount = 0;

    public ESixUploadSportModeData(Context context) {
        this.context = context;
    }

    public void uploadSportMode(List<SportModeResponse.SportModel> bandSportModeList){
        // The count starts at the full list size. A session whose time conversion throws is
        // skipped and its request is never sent, so the count stays above zero and the band
        // history is not deleted.
        tempCount = bandSportModeList.size();
        for(int i=0;i<bandSportModeList.size();i++){
            SportModeResponse.SportModel sportModel = bandSportModeList.get(i);
            try {
                uploadSportMode(
                        TimeUtil.timeConverTimesMin(sportModel.getStartTime()),
                        TimeUtil.timeConverTimesMin(sportModel.getEndTime()),
                        TimeUtil.timeConverDate(sportModel.getStartTime())
                        );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends only the three time fields. The user is identified solely by the token in the
     * Authorization header, read with "no" as the default argument.
     */
    private synchronized void uploadSportMode(String startTime,String endTime,String modedate) {
        String token = (String) UserSPHelper.get(context,"token","no");
        HttpParams params = new HttpParams();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("date", modedate);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_SPORT_MODE)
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
                        if(up.getCode().equals("200")){
                            tempCount--;
                            removeHistModeData();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void removeHistModeData() {
        XLog.e("...开始删除运动模式...");
        // Called after every acknowledged session, but deletes only after the last one; responses
        // that fail or return another code leave the count above zero.
        if(tempCount<=0){
            XLog.e("...开始删除运动模式...2222");
            // 1355: sport mode history data type on the band
            YCBTClient.deleteHealthHistoryData(1355, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    Log.e("TimeSetActivity","..运动模式删除成功...");
                    LogPackage.saveLog(context,"历史运动模式删除成功");
                }
            });
        }
    }

}
