/*
 * Shows a screen of buttons, and most of them send one fixed command to the connected band through
 * YCBTClient. onClick dispatches each tap by view id to one private method per command. Each
 * method passes hard-coded literals and mostly just logs the reply code or result map, so repeated
 * taps resend the same request. When the screen is created it also posts the cached user id and
 * token to the server's device heart-rate-range endpoint through OkGo.
 */
package com.bratador.mine.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.http.Urls;
import com.bratador.mine.R;
import com.bratador.mine.bean.RCResponse;

import java.util.HashMap;

public class MineNewOrderActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * One TextView per command button; each is bound and given this activity as click listener in
     * initView and not read anywhere else.
     */
    private TextView sporthrView,clockAddView,clockGetView,baoxianAddView,baoxianGetView,addRichengView,getRichengView
            ,appMsgView,xinpianView,friendView,pmView,xpView,wanView,sprotGola,baseHrView,sportRiskView,sportWriteBackView
            ,sleepWriteBackView,blueBreakView,syncSportView,switchConfigView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        initView();
        // Runs after initView on every creation, so the server request is sent each time the
        // screen opens.
        getHrRand();
    }

    private void initView(){
        sporthrView = findViewById(R.id.new_order_sport_hr_view);
        clockAddView = findViewById(R.id.new_order_naozhong_add_view);
        clockGetView = findViewById(R.id.new_order_naozhong_get_view);
        baoxianAddView = findViewById(R.id.new_order_baoxian_add_view);
        baoxianGetView = findViewById(R.id.new_order_baoxian_get_view);
        addRichengView = findViewById(R.id.new_order_add_richeng_view);
        getRichengView = findViewById(R.id.new_order_get_richeng_view);
        appMsgView = findViewById(R.id.new_order_app_tuisong_msg_view);
        xinpianView = findViewById(R.id.new_order_get_xinpian_view);
        friendView = findViewById(R.id.new_order_friend_nock_view);
        pmView = findViewById(R.id.new_order_pm_view);
        xpView = findViewById(R.id.new_order_close_pm_view);
        wanView = findViewById(R.id.new_order_wandai_ping_view);
        sprotGola = findViewById(R.id.new_order_sprot_golab_view);
        baseHrView = findViewById(R.id.new_order_base_hr_view);
        sportRiskView = findViewById(R.id.new_order_sport_risk_view);
        sportWriteBackView = findViewById(R.id.new_order_sport_back_write_view);
        sleepWriteBackView = findViewById(R.id.new_order_sleep_back_write_view);
        blueBreakView = findViewById(R.id.new_order_blue_break_view);
        syncSportView = findViewById(R.id.new_order_sport_mode_view);
        switchConfigView = findViewById(R.id.new_order_config_order);

        sporthrView.setOnClickListener(this);
        clockAddView.setOnClickListener(this);
        clockGetView.setOnClickListener(this);
        baoxianAddView.setOnClickListener(this);
        baoxianGetView.setOnClickListener(this);
        addRichengView.setOnClickListener(this);
        getRichengView.setOnClickListener(this);
        appMsgView.setOnClickListener(this);
        xinpianView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        pmView.setOnClickListener(this);
        xpView.setOnClickListener(this);
        wanView.setOnClickListener(this);
        sprotGola.setOnClickListener(this);
        baseHrView.setOnClickListener(this);
        sportRiskView.setOnClickListener(this);
        sportWriteBackView.setOnClickListener(this);
        sleepWriteBackView.setOnClickListener(this);
        blueBreakView.setOnClickListener(this);
        syncSportView.setOnClickListener(this);
        switchConfigView.setOnClickListener(this);
    }

    /**
     * Branches are tested in order until one id matches; an id with no match, or a branch with an
     * empty body, does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.new_order_sport_hr_view){
            setSportData();
        }else if (view.getId() == R.id.new_order_naozhong_add_view){
            setEventS();
        }else if (view.getId() == R.id.new_order_naozhong_get_view){
            getEvents();
        }else if (view.getId() == R.id.new_order_baoxian_add_view){
            addInstance();
        }else if (view.getId() == R.id.new_order_baoxian_get_view){

        }else if (view.getId() == R.id.new_order_add_richeng_view){
            addRicheng();
        }else if (view.getId() == R.id.new_order_get_richeng_view){
            getRicheng();
        }else if (view.getId() == R.id.new_order_app_tuisong_msg_view){
            appMsgSend();
        }else if (view.getId() == R.id.new_order_get_xinpian_view){
            getXinpianType();
        }else if (view.getId() == R.id.new_order_friend_nock_view){
            friendClick();
        }else if (view.getId() == R.id.new_order_pm_view){
            setPmLiangDu();
        }else if (view.getId() == R.id.new_order_close_pm_view){
            setClosePm();
        }else if (view.getId() == R.id.new_order_wandai_ping_view){
            setWanView();
        }else if (view.getId() == R.id.new_order_sprot_golab_view){
            setSport();
        }else if (view.getId() == R.id.new_order_base_hr_view){
            setBaseHr();
        }else if (view.getId() == R.id.new_order_sport_risk_view){
            setSportRisk();
        }else if (view.getId() == R.id.new_order_sport_back_write_view){
            setSportWrite();
        }else if (view.getId() == R.id.new_order_sleep_back_write_view){
            setSleepWrite();
        }else if (view.getId() == R.id.new_order_blue_break_view){
            blueControl();
        }else if (view.getId() == R.id.new_order_sport_mode_view){
            syncSport();
        }else if (view.getId()==R.id.new_order_config_order){
            getSwitchConfig();
        }
    }

    /**
     * Asks the band for its user switch configuration; the reply map is only logged, and only when
     * it is non-null.
     */
    private void getSwitchConfig() {
        YCBTClient.getDeviceUserConfig(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                if (resultMap != null){
                    Log.e("TimeSetActivity","开关返回值 hashMap="+resultMap.toString());
                }
            }
        });
    }

    private void syncSport() {
        // The literal 1325 is passed as given; the returned history map is logged only when
        // non-null.
        YCBTClient.healthHistoryData(1325, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                if (resultMap != null){
                    Log.e("history","运动模式 hashMap="+resultMap.toString());
                }
            }
        });
    }

    private void blueControl() {
        // Sends true and 1 as fixed arguments and logs only the reply code.
        YCBTClient.settingBraceletStatusAlert(true, 1, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","蓝牙开关控制="+i);
            }
        });
    }

    private void setSleepWrite() {
        // The six integers are passed to the band as given; only the reply code is logged.
        YCBTClient.appSleepWriteBack(3, 40, 2, 20, 6, 0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","睡眠回写="+i);
            }
        });
    }

    private void setSportWrite() {
        // Sends a fixed 10000 and 1 as arguments; the reply map is not examined.
        YCBTClient.appEffectiveStep(10000, 1, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","运动回写="+i);
            }
        });
    }

    private void setSportRisk() {
        // Passes null as the second argument; whatever the SDK does with it decides the reply code
        // logged below.
        YCBTClient.appEarlyWarning(2, null, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","运动风险code="+i);
            }
        });
    }

    private void setBaseHr() {
        // Sends the fixed value 80 and logs the reply code.
        YCBTClient.appEffectiveHeart(80, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","心率code="+i);
            }
        });
    }

    private void setSport() {
        // The four integers are fixed literals; only the code comes back to the log.
        YCBTClient.settingGoal(0, 1, 0, 0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","目标code="+i);
            }
        });
    }

    private void setWanView() {
        // Sends a fixed 1; the log line does not say which command replied, because several
        // handlers share the same "code=" message.
        YCBTClient.settingRaiseScreen(1, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
            }
        });
    }

    private void setClosePm() {
        // Sends the fixed value 3 to the band; the reply is only logged.
        YCBTClient.settingScreenTime(3, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
            }
        });
    }

    private void setPmLiangDu() {
        // Sends 0 as the brightness argument; the reply code is logged like the others.
        YCBTClient.settingDisplayBrightness(0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
            }
        });
    }

    private void friendClick() {
        // Sends three fixed integers and a fixed text to the band; the callback body is empty, so
        // the reply is discarded.
        YCBTClient.appEmoticonIndex(4, 9, 40, "俺是大宝1", new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {

            }
        });
    }

    private void getXinpianType() {
        // Requests the chip scheme, but the empty callback drops the result, so nothing is shown
        // or logged.
        YCBTClient.getChipScheme(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {

            }
        });
    }

    private void appMsgSend() {
        // Passes 1 with a null second argument; only the reply code is logged.
        YCBTClient.appPushMessage(1, null, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","app信息推送="+i);
            }
        });
    }

    private void getRicheng() {
        YCBTClient.getScheduleInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                // Only code 0 with a non-null map is treated as a usable reply; anything else is
                // skipped without a log line.
                if (i==0 && resultMap != null){
                    Log.e("TimeSetActivity",resultMap.toString());
                    Log.e("TimeSetActivity","code="+i);
                    // The map is written out as JSON by Gson and then read back as RCResponse.
                    String data = new Gson().toJson(resultMap).trim();
                    Gson gson = new Gson();
                    // Gson fills the RCResponse fields whose names match the map's keys; fields
                    // with no matching key keep their default values.
                    RCResponse rcResponse = gson.fromJson(data, RCResponse.class);
                    Log.e("TimeSetActivity",rcResponse.toString());
                }
            }
        });
    }

    private void addRicheng() {
        // Every argument is a fixed literal, including the text value, and the empty callback
        // drops the reply.
        YCBTClient.settingScheduleModification(1, 2, 1, 12, 1, "2020-09-08 14:48:00", 3, null, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {

            }
        });
    }

    private void getEvents() {
        // Fetches the stored event reminders and logs the map when non-null.
        YCBTClient.getEventReminderInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap);
                }
            }
        });
    }

    private void setEventS(){
        // 127 fits the byte range of -128 to 127, so the (byte) cast below keeps the value 127
        // unchanged.
        int val = 127;
        Log.e("TimeSetActivity","repet..set..val="+val);
        // The other arguments are fixed literals, and an empty string is passed as the final text
        // argument.
        YCBTClient.settingEventReminder(1, 0, 1, 0, 12, 16, (byte) val, 0, "", new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
            }
        });
    }

    /**
     * Sends six zone settings back to back with first arguments 0 to 5, without waiting for any
     * reply. Each zone gets a fixed pair of bounds, for example zone 4 gets 10 and 128, and each
     * callback logs its own code and map.
     */
    private void setSportData(){
        YCBTClient.settingExerciseHeartRateZone(0, 0, 5, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap.toString());
                }

            }
        });
        YCBTClient.settingExerciseHeartRateZone(1, 6, 7, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap.toString());
                }

            }
        });
        YCBTClient.settingExerciseHeartRateZone(2, 7, 8, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap.toString());
                }

            }
        });
        YCBTClient.settingExerciseHeartRateZone(3, 8, 9, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap.toString());
                }

            }
        });
        YCBTClient.settingExerciseHeartRateZone(4, 10, 128, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap.toString());
                }

            }
        });
        YCBTClient.settingExerciseHeartRateZone(5, 129, 130, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap resultMap) {
                Log.e("TimeSetActivity","code="+i);
                if (resultMap != null){
                    Log.e("TimeSetActivity","resultMap="+resultMap.toString());
                }

            }
        });
    }

    /**
     * Reads the token and user id saved under "AC_TOKEN_NEW" and "AC_USER_ID" from the cache; both
     * are sent as read, with no null check.
     */
    private void getHrRand() {
        String token = ac.getAsString("AC_TOKEN_NEW");
        String userId = ac.getAsString("AC_USER_ID");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        PostRequest<String> request = OkGo.post(Urls.BASE_URL_NEW + "/data/home/getDeviceHrRange");
        // The token is sent as the raw Authorization header value, with no prefix added.
        request.headers("Authorization", token);
        // tag(this) links the request to this activity so OkGo can cancel it by tag, and
        // isMultipart(true) sends the userId parameter as a multipart form field.
        request.tag(this).params(params).isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response!=null && response.body()!=null){
                            Gson gson = new Gson();
                        }
                    }
                });
    }

    private void addInstance(){
    }
}
