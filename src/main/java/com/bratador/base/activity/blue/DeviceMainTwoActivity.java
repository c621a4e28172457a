/*
 * Shows a settings screen for a connected watch: opening it shows a loading dialog, asks the watch
 * through YCBTClient for its user configuration and working mode, and fills the two switches, the
 * time-format label and the mode label from the replies on the UI thread. User changes go to the
 * watch as BlueOrderUtil or BangleUtil commands, and the 12/24-hour choice is also written into a
 * DeviceState object cached in ACache under a key built from BangleUtil's current SDK_VERSIONS. A
 * MessageEvent with one specific code makes the screen read battery level and firmware version
 * from ACache, display them and, for sdktype 3, post the version to the server. Unbinding posts to
 * the server and, on a "200" code, clears the cached state and the stored device preferences.
 * EventBus registration in onCreate is paired with unregistration in onDestroy, and a Handler
 * countdown closes the loading dialog if the configuration reply does not come.
 */
package com.bratador.base.activity.blue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.suke.widget.SwitchButton;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.DeviceState;
import com.bratador.base.activity.blue.remindme.EEIntelligenceActivity;
import com.bratador.base.activity.blue.remindme.IntelligenceActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.DeviceUnbindResponse;
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.dialog.ButtomDialogView;
import com.bratador.base.dialog.CenterDialogView;
import com.bratador.base.dialog.CommonMiddleDialog;
import com.bratador.base.dialog.DataPickerDialog;
import com.bratador.base.event.FinishEvent;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMainTwoActivity extends MyBaseActivity {


    private ACache ac = ACache.get(MyApplication.getContext());
    /**
     * Field initializers run before onCreate, so this lookup uses whatever SDK_VERSIONS holds when
     * the activity object is built; a null result (nothing cached under that key) is replaced with
     * a fresh DeviceState in initview.
     */
    DeviceState deviceState = (DeviceState) ac.getAsObject("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS);
    RelativeLayout backView;
    RelativeLayout bodyTempLayout;
    TextView headerTitletx;
    TextView titleRighttx;
    ImageView idMachinemainImg;

    TextView idMachinemainTx1;
    TextView idMachinemainTx2;

    SwitchButton idMachinemainSwitchbtn;
    SwitchButton idMachinemainSwitchbtn2;


    RelativeLayout lightly;
    RelativeLayout cancelDevicebtn;
    RelativeLayout uploadly;
    TextView timemodbtn;
    RelativeLayout findDevicebtn;

    RelativeLayout restly;

    private RelativeLayout zhinengNotice;
    private RelativeLayout xinlvNotice;
    private BaseProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The EventBus subscribers below (FinishEvent and MessageEvent) receive events only
        // between this registration and the unregister call in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinemaintwo);
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDialog(this);

        initview();

        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Copies the three values read from the watch's user configuration onto the widgets: 0 means
     * off or unchecked, and any non-zero value means on or checked.
     */
    private void resetSwitch() {
        if (blueSwitch == 0) {
            idMachinemainSwitchbtn.setChecked(false);
        } else {
            idMachinemainSwitchbtn.setChecked(true);
        }

        if (dataSwitch == 0) {
            idMachinemainSwitchbtn2.setChecked(false);
        } else {
            idMachinemainSwitchbtn2.setChecked(true);
        }

        // The time-format code is read the other way round from the switches: 0 shows the 24-hour
        // label and any other value shows the 12-hour label.
        if (timeUnit == 0) {
            timemodbtn.setText("24H模式");
        } else {
            timemodbtn.setText("12H模式");
        }
    }

    /**
     * Loading dialog shared by initview, the configuration reply and the countdown handler;
     * whichever of the last two comes first closes it.
     */
    private CenterDialogView centerDialogView;

    private void initview() {
        // Read once while the views are built; for version 1 the brightness and firmware-upgrade
        // rows are removed and the battery text is hidden until a MessageEvent shows it.
        int sdk_version = BangleUtil.getInstance().SDK_VERSIONS;

        lightly = (RelativeLayout) findViewById(R.id.id_lightly);
        headerTitletx = (TextView) findViewById(R.id.header_titletx);
        titleRighttx = (TextView) findViewById(R.id.title_righttx);
        idMachinemainImg = (ImageView) findViewById(R.id.id_machinemain_img);
        idMachinemainTx1 = (TextView) findViewById(R.id.id_machinemain_tx1);
        idMachinemainTx2 = (TextView) findViewById(R.id.id_machinemain_tx2);
        idMachinemainSwitchbtn = (SwitchButton) findViewById(R.id.id_machinemain_switchbtn);
        idMachinemainSwitchbtn2 = (SwitchButton) findViewById(R.id.id_machinemain_switchbtn2);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        cancelDevicebtn = (RelativeLayout) findViewById(R.id.id_cancelDevice);
        uploadly = (RelativeLayout) findViewById(R.id.id_uploadly);
        timemodbtn = (TextView) findViewById(R.id.id_timemod);
        findDevicebtn = (RelativeLayout) findViewById(R.id.id_finddevice);
        bodyTempLayout = (RelativeLayout) findViewById(R.id.id_body_tempture);
        zhinengNotice = (RelativeLayout) findViewById(R.id.id_intell_notice);
        xinlvNotice = (RelativeLayout) findViewById(R.id.id_xinlv_notice);
        restly = (RelativeLayout) findViewById(R.id.id_rest);

        headerTitletx.setText("我的设备");

        modeView = (TextView) findViewById(R.id.device_main_mode_set_view);
        com.bratador.base.util.bluetooth.UserSPHelper.setParam(this, "selecttype", 4);
        idMachinemainImg.setImageDrawable(ContextCompat.getDrawable(DeviceMainTwoActivity.this, R.mipmap.icon_machinemain_img02));
        if (sdk_version == 1) {
            lightly.setVisibility(View.GONE);
            uploadly.setVisibility(View.GONE);

            idMachinemainTx1.setVisibility(View.INVISIBLE);
        }

        // Creating and saving a default state here means setTime always receives a non-null object
        // and the cache holds an entry under the current key.
        if (deviceState == null) {
            deviceState = new DeviceState();
            save();
        }


        View dialogView = LayoutInflater.from(this).inflate(R.layout.center_dialog, null);
        centerDialogView = new CenterDialogView(DeviceMainTwoActivity.this, dialogView, true);
        // The first countdown message is sent with no delay, so limitTimeThree drops from 10 to 9
        // at once and then once per second; it reaches 0 after about nine seconds and then closes
        // the dialog. An exception while showing the dialog skips the countdown as well.
        try {
            centerDialogView.show();
            mHandlerThree.sendEmptyMessage(MSG_CODE_Three);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The reply can arrive off the main thread, so widget work is posted with runOnUiThread; a
        // null map leaves the dialog open for the countdown to close.
        YCBTClient.getDeviceUserConfig(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Removing the pending countdown message stops the handler from
                                // firing later against a dialog that is already closed.
                                centerDialogView.dismiss();
                                mHandlerThree.removeMessages(MSG_CODE_Three);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // The three fields are set on the callback's thread and then applied to the
                    // widgets by resetSwitch on the UI thread; if the "data" map is missing, the
                    // dialog still closes but the widgets keep their defaults.
                    HashMap map = (HashMap) hashMap.get("data");
                    if (null != map) {
                        blueSwitch = (int) map.get("bluebreakswitch");
                        dataSwitch = (int) map.get("datauploadswitch");
                        timeUnit = (int) map.get("timeUnit");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetSwitch();

                            }
                        });

                    }

                }
            }
        });

        //智能提醒
        zhinengNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Me_Remind_Click", "智能提醒");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // SDK_VERSIONS of -1 is treated as "no device connected". Version 1 opens
                // IntelligenceActivity, version 3 opens EEIntelligenceActivity, and any other
                // version does nothing on click.
                if (BangleUtil.getInstance().SDK_VERSIONS != -1) {
                    if (BangleUtil.getInstance().SDK_VERSIONS == 1) {
                        Intent intelligenceIntent = new Intent(DeviceMainTwoActivity.this, IntelligenceActivity.class);
                        startActivity(intelligenceIntent);
                    } else if (BangleUtil.getInstance().SDK_VERSIONS == 3) {//EE手环
                        Intent intelligenceIntent = new Intent(DeviceMainTwoActivity.this, EEIntelligenceActivity.class);
                        startActivity(intelligenceIntent);
                    }
                } else {//未连接设备
                    // With no device, the user is sent to device selection; the "type" and
                    // "AC_GOTO_WHERE" extras are passed for DeviceSelectActivity to read.
                    Intent deviceintent = new Intent(DeviceMainTwoActivity.this, DeviceSelectActivity.class);
                    deviceintent.putExtra("type", 1);
                    deviceintent.putExtra("AC_GOTO_WHERE", 400003);
                    startActivity(deviceintent);
                }
            }
        });
        //我的心率
        xinlvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Me_Heart_Click", "心率提醒");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same connection test as the reminder row above: any connected SDK version opens
                // the heart-rate screen by route path, otherwise device selection is opened with
                // its own AC_GOTO_WHERE value.
                if (BangleUtil.getInstance().SDK_VERSIONS != -1) {
                    StartActivityUtil.startActivity("/bundlemine/MineHeartActivity");
                } else {//未连接设备
                    Intent deviceintent = new Intent(DeviceMainTwoActivity.this, DeviceSelectActivity.class);
                    deviceintent.putExtra("type", 1);
                    deviceintent.putExtra("AC_GOTO_WHERE", 400004);
                    startActivity(deviceintent);
                }

            }
        });

        //体温异常设置
        bodyTempLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogPackage.saveLog(DeviceMainTwoActivity.this, "用户点击体温异常提醒");
                Intent tmpIntent = new Intent(DeviceMainTwoActivity.this, BodyTmpActivity.class);
                startActivity(tmpIntent);

            }
        });


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Asks the watch for its current working mode; the reply fills workMode and the mode
        // label.
        YCBTClient.getCurrentSystemWorkingMode(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (null != hashMap) {
                    workMode = (int) hashMap.get("currentSystemWorkingMode");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Mode codes map as 0 normal, 1 care, 2 power saving; any other code
                            // is shown and logged as normal. This numbering is not the index order
                            // of the picker list in setMode, so the two must not be mixed.
                            if (workMode == 0) {
                                modeView.setText("正常模式");
                                LogPackage.saveLog(DeviceMainTwoActivity.this, "当前手表模式为：正常模式");

                            } else if (workMode == 1) {
                                modeView.setText("关怀模式");
                                LogPackage.saveLog(DeviceMainTwoActivity.this, "当前手表模式为：关怀模式");

                            } else if (workMode == 2) {
                                modeView.setText("省电模式");
                                LogPackage.saveLog(DeviceMainTwoActivity.this, "当前手表模式为：省电模式");

                            } else {
                                modeView.setText("正常模式");
                                LogPackage.saveLog(DeviceMainTwoActivity.this, "当前手表模式为：正常模式");
                            }

                        }
                    });


                }
            }
        });
        //蓝牙断开、数据上传监听
        idMachinemainSwitchbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle sends its command to the watch at once; nothing is cached locally,
                // so the switch state on the next visit comes only from the watch's reply.
                if (isChecked) {//蓝牙断开提醒 开
                    LogPackage.saveLog(DeviceMainTwoActivity.this, "用户打开蓝牙断开提醒");
                    BlueOrderUtil.openBlueNotice();
                    try {
                        XLog.e("maidian", "蓝牙断开提醒开");
                        UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_BluetoothOn", "蓝牙断开提醒开");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//蓝牙断开提醒 关
                    LogPackage.saveLog(DeviceMainTwoActivity.this, "用户关闭蓝牙断开提醒");
                    BlueOrderUtil.closeBlueNotice();
                    try {
                        XLog.e("maidian", "蓝牙断开提醒关");
                        UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_BluetoothOff", "蓝牙断开提醒关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        idMachinemainSwitchbtn2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The data-upload switch follows the same pattern as the disconnect-reminder
                // switch above: record the analytics event, write a log line, then send the open
                // or close command.
                if (isChecked) {//数据上传提醒 开
                    try {
                        XLog.e("maidian", "数据上传提醒开");
                        UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_DataOn", "数据上传提醒开");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogPackage.saveLog(DeviceMainTwoActivity.this, "用户打开数据上传提醒");
                    BlueOrderUtil.openDataUpload();
                } else {//数据上传提醒 关
                    try {
                        XLog.e("maidian", "数据上传提醒关");
                        UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_DataOff", "数据上传提醒关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogPackage.saveLog(DeviceMainTwoActivity.this, "用户关闭数据上传提醒");
                    BlueOrderUtil.closeDataUpload();
                }
            }
        });
        timemodbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    XLog.e("maidian", "手表时间设置");
                    UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_TimeModel_Click", "手表时间设置");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setTime only shows the picker and returns, so this save() stores deviceState
                // before the user chooses; the picker callback changes is24 and saves again.
                setTime(deviceState);
                save();
            }
        });
        // The "sdktype" preference defaults to 0 when unset; only type 3 hides the find-device
        // row.
        int sdktype = (int) com.bratador.base.util.bluetooth.UserSPHelper.get(DeviceMainTwoActivity.this, "sdktype", 0);
        if (sdktype == 3) {
            findDevicebtn.setVisibility(View.GONE);
        } else {
            findDevicebtn.setVisibility(View.VISIBLE);
        }
        findDevicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findDevice();
            }
        });

        cancelDevicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Unmatch_Click", "解除绑定");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The unbind row opens another screen by route path; it does not call cancelDevice
                // in this class.
                StartActivityUtil.startActivity("/mine/MineFunctionDeviceTwoActivity");
            }
        });

        uploadly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Up_Click", "固件升级");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogPackage.saveLog(DeviceMainTwoActivity.this, "用户点击固件升级");
                // Only sdktype 3 opens the firmware-update screen with "ftype" set to "0"; for any
                // other type the click only records the event and the log line.
                int sdktype = (int) com.bratador.base.util.bluetooth.UserSPHelper.get(DeviceMainTwoActivity.this, "sdktype", 0);
                if (sdktype == 3) {
                    Intent intent = new Intent(DeviceMainTwoActivity.this, DfuUpdateThreeActivity.class);
                    intent.putExtra("ftype", "0");
                    startActivity(intent);
                }

            }
        });
        restly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Resume_Click", "恢复出厂设置");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                restoreDialog();
            }
        });
        modeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // batteryVal starts at 11, so the mode picker is allowed until a battery reading
                // arrives; after that a reading of 9 blocks it and 10 allows it.
                if (batteryVal < 10) {
                    Toast.makeText(DeviceMainTwoActivity.this, "您的手表电量低于10%，不能调整手表模式", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        XLog.e("maidian", "手表模式选择");
                        UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Model_Click", "手表模式选择");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setMode();
                }
            }
        });
    }

    /**
     * Reports the watch firmware version to the server as a multipart form, using the user id,
     * token and device name stored in preferences, with "no" or 0 sent when a preference is
     * missing.
     */
    private void sendWareVal(String value) {
        final int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        //deviceName
        String devicename = (String) com.bratador.base.util.bluetooth.UserSPHelper.get(this, "devicename", "no");

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("deviceName", devicename);
        params.put("version", "4");
        params.put("fwVersion", value);
        // The token goes both in the Authorization header and as a form field; tag(this) groups
        // the request under this activity in OkGo.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.UPLOAD_HARDWARE_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String data = response.body();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Starts the device data request on BangleUtil; this screen's battery and version text is
     * filled in by the MessageEvent handler below.
     */
    private void initData() {
        BangleUtil.getInstance().getDeviceData();

    }

    /**
     * Any FinishEvent posted while this screen is registered closes it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(FinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        // Only this event code is handled; any other MessageEvent is ignored.
        if (event.getMessage() == 8200101) {
            if (ac.getAsString("AC_BLUE_ELECTRIC") != null) {
                try {
                    // A value that does not parse leaves batteryVal unchanged, so the low-battery
                    // check keeps using the previous number while the raw text is still shown.
                    batteryVal = Integer.parseInt(ac.getAsString("AC_BLUE_ELECTRIC"));
                } catch (Exception e) {
                    idMachinemainTx1.setText("电量：" + ac.getAsString("AC_BLUE_ELECTRIC") + "%");
                    idMachinemainTx1.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

                idMachinemainTx1.setText("电量：" + ac.getAsString("AC_BLUE_ELECTRIC") + "%");
                idMachinemainTx1.setVisibility(View.VISIBLE);

            } else {
                // With no cached battery value the text is hidden rather than showing an empty
                // percentage.
                idMachinemainTx1.setVisibility(View.INVISIBLE);
            }
            int sdktype = (int) com.bratador.base.util.bluetooth.UserSPHelper.get(this, "sdktype", 0);
            if (sdktype == 3) {
                try {
                    String devicename = (String) com.bratador.base.util.bluetooth.UserSPHelper.get(MyApplication.getContext(), "devicename", "no");
                    // Colons are stripped and the last four characters are shown, e.g.
                    // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and then "EEFF". A name shorter
                    // than four characters throws, and the outer catch then skips both the label
                    // and the version upload.
                    devicename = devicename.replaceAll(":", "");
                    idMachinemainTx2.setText(
                            "设备：" + "SHW100 " + devicename.substring(devicename.length() - 4, devicename.length()));
                    try {
                        // The cached version is scaled by 100 and rounded, e.g. "1.23" gives 123
                        // and is sent as "123"; a missing or non-numeric value throws inside this
                        // inner try and nothing is sent.
                        float f = Float.parseFloat(ac.getAsString("AC_BLUE_VERSION"));
                        sendWareVal(Math.round(f * 100) + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                idMachinemainTx2.setText("固件版本号：Sungo3  V" + ac.getAsString("AC_BLUE_VERSION"));
        }

    }

    /**
     * Raw switch codes from the watch's user configuration: 0 is off, and for timeUnit 0 is the
     * 24-hour format, as resetSwitch reads them.
     */
    private int dataSwitch = 0;
    private int blueSwitch = 0;
    private int timeUnit = 0;

    private void setMode() {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        // The picker starts on the entry that matches the current label; if none matches, for
        // example while the label is still empty, index 0 (power saving) is preselected.
        final List<String> data = Arrays.asList("省电模式", "正常模式", "关怀模式");
        int type_int = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(modeView.getText().toString().trim())) {
                type_int = i;
            }
        }

        builder.setUnit("").setData(data)
                .setSelection(type_int)
                .setTitle("")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String d) {
                        // The chosen label string itself is passed to sendBandMode, so these texts
                        // must match what BlueOrderUtil expects.
                        if (d.equals("省电模式")) {

                            try {
                                XLog.e("maidian", "省电模式");
                                UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_ModelPower", "省电模式");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogPackage.saveLog(DeviceMainTwoActivity.this, "用户更改手表模式为:省电模式");
                            BlueOrderUtil.sendBandMode("省电模式");

                        } else if (d.equals("正常模式")) {

                            try {
                                XLog.e("maidian", "正常模式");
                                UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_ModelNormal", "正常模式");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogPackage.saveLog(DeviceMainTwoActivity.this, "用户更改手表模式为:正常模式");
                            BlueOrderUtil.sendBandMode("正常模式");

                        } else if (d.equals("关怀模式")) {

                            try {
                                XLog.e("maidian", "关怀模式");
                                UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_ModelCare", "关怀模式");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogPackage.saveLog(DeviceMainTwoActivity.this, "用户更改手表模式为:关怀模式");
                            BlueOrderUtil.sendBandMode("关怀模式");

                        }
                        // The label is updated right after the command is sent, without waiting
                        // for any confirmation from the watch.
                        modeView.setText(d);
                    }
                }).create().show();
    }


    /**
     * deviceState is passed in as a parameter; in this class the only caller passes the activity's
     * own field, so the update still reaches the object that save() writes.
     */
    private void setTime(final DeviceState deviceState) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        final List<String> data = Arrays.asList("12H模式", "24H模式");
        int type_int = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(timemodbtn.getText().toString().trim())) {
                type_int = i;
            }
        }

        builder.setUnit("").setData(data)
                .setSelection(type_int)
                .setTitle("")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String d) {
                        // Any selection other than the 12-hour label is treated as 24-hour.
                        if (d.equals("12H模式")) {
                            try {
                                UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Time12", "12小时");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogPackage.saveLog(DeviceMainTwoActivity.this, "用户更改时间模式为:12H模式");
                            BlueOrderUtil.setTimeMode("12H模式");
                            // is24 is changed first and then save() writes the whole DeviceState
                            // back under the key for the current SDK_VERSIONS.
                            deviceState.is24 = false;
                            save();
                        } else {
                            try {
                                UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Time24", "24小时");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LogPackage.saveLog(DeviceMainTwoActivity.this, "用户更改时间模式为:24H模式");
                            BlueOrderUtil.setTimeMode("24H模式");
                            deviceState.is24 = true;
                            save();
                        }
                        timemodbtn.setText(d);
                    }
                }).create().show();
    }

    private void findDevice() {
        try {
            // The close listener stops the find signal whether the user confirms or cancels.
            Dialog dialog = new CommonMiddleDialog(this, R.style.common_middle_dialog, new CommonMiddleDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    BangleUtil.getInstance().findDevice(false);
                }
            });
            dialog.show();
            Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The dialog is sized to 80% of the screen width, e.g. a 1080-pixel-wide display gives
            // 864 pixels.
            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);

            // The find signal is started only after the dialog is shown, so the dialog's close
            // listener is in place to stop it; an exception before this line means no signal is
            // started.
            BangleUtil.getInstance().findDevice(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an unbind request for the stored device name. The progress dialog shown here is
     * dismissed in onFinish, whatever the result.
     */
    public void cancelDevice() {
        final int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        //deviceName
        String devicename = (String) com.bratador.base.util.bluetooth.UserSPHelper.get(this, "devicename", "no");

        progressDialog.show();
        LogPackage.saveLog(this, "用户手动点击，解绑设备:" + devicename);

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("deviceName", devicename);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String data = response.body();
                            if (data != null) {

                                try {
                                    DeviceUnbindResponse deviceUnbindResponse = new Gson().fromJson(data, DeviceUnbindResponse.class);
                                    if (deviceUnbindResponse != null) {
                                        // The response code is compared as the string "200"; only
                                        // this path disconnects the device and finishes the
                                        // screen.
                                        if (deviceUnbindResponse.getCode().equals("200")) {//解绑成功
                                            BangleUtil.getInstance().cancelDevice();
                                            // The cached state must be removed before SDK_VERSIONS
                                            // is set to -1, because the cache key includes the
                                            // current version.
                                            DeviceMainTwoActivity.this.ac.remove("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS);
                                            BangleUtil.getInstance().SDK_VERSIONS = -1;
                                            com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "devicename", "no");
                                            com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "sdktype", 0);
                                            ToastUtil.showText("解除设备绑定成功");
                                            finish();
                                        } else {
                                            String message = deviceUnbindResponse.getMessage();
                                            // A failure message containing "token" sends the user
                                            // to the login route and clears the stored device name
                                            // and type; other failure messages change nothing and
                                            // leave the screen open.
                                            if (message.contains("token")) {//token过期，重新登录
                                                StartActivityUtil.startActivity("/mine/LoginActivity");

                                                com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "devicename", "no");
                                                com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "sdktype", 0);
                                            }
                                        }
                                    } else {
                                        // A null parse result or a parse error also resets the
                                        // stored device name and SDK type, but keeps the cached
                                        // state and SDK_VERSIONS.
                                        com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "devicename", "no");
                                        com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "sdktype", 0);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "devicename", "no");
                                    com.bratador.base.util.bluetooth.UserSPHelper.setParam(DeviceMainTwoActivity.this, "sdktype", 0);
                                }

                            }
                        }
                    }

                    // onFinish runs once the request ends, so the progress dialog closes and
                    // "watchScan" is set to 1 on every outcome, including errors.
                    @Override
                    public void onFinish() {
                        super.onFinish();

                        progressDialog.dismiss();
                        UserSPHelper.setParam(DeviceMainTwoActivity.this, "watchScan", 1);
                    }
                });
    }

    /**
     * Asks for confirmation in a bottom dialog and calls cancelDevice only from the confirm
     * button; cancel just closes the dialog.
     */
    private void cancelConnect() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
        TextView argument = (TextView) view.findViewById(R.id.common_content);
        TextView cancel = (TextView) view.findViewById(R.id.common_cancel);
        TextView sure = (TextView) view.findViewById(R.id.common_sure);
        argument.setText("解除绑定后，松果健康手表和手机将断开连接");
        final ButtomDialogView buttomDialogView = new ButtomDialogView(this, view, true);
        buttomDialogView.show();

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
                cancelDevice();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
            }
        });
    }

    /**
     * Writes deviceState under the key for SDK_VERSIONS at the moment of the call, so a version
     * change between calls stores the state under a different key.
     */
    private void save() {
        ac.put("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS, deviceState);
    }

    /**
     * On confirm, sends the factory-reset command, drops this version's cached DeviceState and
     * closes the screen; the toast is shown right away without waiting for a reply from the watch.
     */
    private void restoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
        TextView argument = (TextView) view.findViewById(R.id.common_content);
        TextView cancel = (TextView) view.findViewById(R.id.common_cancel);
        TextView sure = (TextView) view.findViewById(R.id.common_sure);
        argument.setText("是否将松果健康手表恢复出厂设置");
        final ButtomDialogView buttomDialogView = new ButtomDialogView(this, view, true);
        buttomDialogView.show();

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
                LogPackage.saveLog(DeviceMainTwoActivity.this, "用户手动点击,恢复出厂设置");
                BlueOrderUtil.resetOrder();
                Toast.makeText(DeviceMainTwoActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                DeviceMainTwoActivity.this.ac.remove("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS);
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttomDialogView.dismiss();
            }
        });
    }

    private TextView modeView;
    /**
     * Working-mode code from the watch reply; 0, 1 and 2 are mapped to labels in initview, and any
     * other code is shown as normal.
     */
    int workMode = 0;
    /**
     * Battery percentage used by the mode-change guard; the initial 11 lets mode changes through
     * until a real reading replaces it.
     */
    private int batteryVal = 11;

    /**
     * Seconds left for the loading dialog; it is not reset, so the countdown runs once for each
     * activity instance.
     */
    private int limitTimeThree = 10;
    private final static int MSG_CODE_Three = 0x33;
    // Counts down once per second and closes the loading dialog when the time runs out
    private Handler mHandlerThree =
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_CODE_Three:
                            // Each message decrements and reschedules itself one second later
                            // while the count is still positive; when it reaches 0 no further
                            // message is queued, so the loop ends after dismissing the dialog.
                            limitTimeThree--;
                            if (limitTimeThree > 0) {
                                mHandlerThree.sendEmptyMessageDelayed(MSG_CODE_Three, 1000);
                            }
                            if (limitTimeThree == 0) {
                                try {
                                    if (centerDialogView.isShowing()) {
                                        centerDialogView.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                    }
                    return false;
                }
            });
}
