/*
 * Shows and edits the settings of a bound wearable band. The constructor loads a cached
 * DeviceState from ACache under "AC_BLUE_STATE_MOD" plus BangleUtil's SDK_VERSIONS. initview then
 * copies that state into the views and wires listeners that send commands through the BangleUtil
 * singleton and persist each change with save(). initData asks the band for its data, and the
 * reply comes back as an EventBus MessageEvent: action() fills in the battery and firmware text
 * and posts the firmware version to the server with OkGo. Unbinding posts to the server and, on
 * success, clears the cached state and stored device preferences. A factory reset resets the band
 * and drops the cached state.
 */
package com.bratador.base.activity.blue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.suke.widget.SwitchButton;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.DeviceState;
import com.bratador.base.activity.blue.remindme.EEIntelligenceActivity;
import com.bratador.base.activity.blue.remindme.IntelligenceActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.DeviceUnbindResponse;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.dialog.ButtomDialogView;
import com.bratador.base.dialog.CommonMiddleDialog;
import com.bratador.base.dialog.DataPickerDialog;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceMainActivity extends MyBaseActivity {
    /**
     * Cache shared by every method here: it holds the DeviceState object, and action() reads the
     * battery and firmware strings from it.
     */
    private ACache ac;
    private BaseProgressDialog progressDialog;
    /**
     * Settings snapshot for the current SDK version; it may be null after construction until
     * initview creates a default one.
     */
    DeviceState deviceState;
    RelativeLayout lightly, cancelDevicebtn, restly, uploadly, findDevicebtn, backView;
    TextView headerTitletx, titleRighttx, idMachinemainTx1, idMachinemainTx2, timemodbtn, brightbtn;
    ImageView idMachinemainImg;
    SwitchButton idMachinemainSwitchbtn, idMachinemainSwitchbtn2;
    private RelativeLayout zhinengNotice, xinlvNotice;

    /**
     * Runs before onCreate, so it uses the application context because the activity has no context
     * attached yet. The cache key is built from SDK_VERSIONS as it stands at this moment, while
     * save() and the removal calls rebuild the key each time they run.
     */
    public DeviceMainActivity() {
        ac = ACache.get(MyApplication.getContext());
        // A missing entry leaves deviceState null, and initview handles that case by creating and
        // saving a default.
        deviceState = (DeviceState) ac.getAsObject("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_machinemain);

        // Registered before initData asks the band for data, so an event posted in reply already
        // finds this subscriber.
        EventBus.getDefault().register(this);

        // Used only by cancelDevice, which shows it during the unbind request and hides it in
        // onFinish.
        progressDialog = new ProgressDialog(this);

        initview();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops action() from touching the views of a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initview() {
        // SDK version read once here; the click listeners below read SDK_VERSIONS again at click
        // time, so they see any later change.
        int type = BangleUtil.getInstance().SDK_VERSIONS;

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
        brightbtn = (TextView) findViewById(R.id.id_set_bright);
        findDevicebtn = (RelativeLayout) findViewById(R.id.id_finddevice);
        restly = (RelativeLayout) findViewById(R.id.id_rest);

        headerTitletx.setText("我的设备");
        zhinengNotice = (RelativeLayout) findViewById(R.id.id_intell_notice);
        xinlvNotice = (RelativeLayout) findViewById(R.id.id_xinlv_notice);

        // The "selecttype" preference picks one of three images for values 1 to 3; any other value
        // keeps the image set in the layout.
        int select = (int) UserSPHelper.get(this, "selecttype", 1);
        if (select == 1) {
            idMachinemainImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.one_circle_select));
        } else if (select == 2) {
            idMachinemainImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.secondary_circle_select));
        } else if (select == 3) {
            idMachinemainImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_machinemain_img01));
        }

        // "no" is the default meaning no device name is stored. A stored name that contains one of
        // the listed markers overrides the image chosen above.
        String devicename = (String) UserSPHelper.get(this, "devicename", "no");
        if (!devicename.equals("no")) {
            if (devicename.contains("Sungo3") || devicename.contains("Sungo3+")) {
                idMachinemainImg.setImageResource(R.mipmap.icon_machinemain_img01);
            } else if (devicename.contains("SHW")) {
                idMachinemainImg.setImageResource(R.mipmap.icon_machinemain_img01);
            }
        }


        // For SDK type 1 the brightness and upload rows are hidden and the battery text starts
        // invisible; action() can still show the battery text later when a battery value is
        // cached.
        if (type == 1) {
            lightly.setVisibility(View.GONE);
            uploadly.setVisibility(View.GONE);
            idMachinemainTx1.setVisibility(View.INVISIBLE);
        }

        // With no cached state, defaults are created and written straight away, so the cache holds
        // an entry for this SDK version.
        if (deviceState == null) {
            deviceState = new DeviceState();
            save();
        }
        // The switches are set before their listeners are attached further down, so restoring
        // saved state sends no commands to the band.
        idMachinemainSwitchbtn.setChecked(deviceState.isSavePower);
        idMachinemainSwitchbtn2.setChecked(deviceState.isRaiseHand);
        if (deviceState.is24) {
            timemodbtn.setText("24H模式");
        } else {
            timemodbtn.setText("12H模式");
        }
        // LightNess uses 0, 1 and 2, the same codes that setLightVal sends; any other value leaves
        // the layout's default label.
        if (deviceState.LightNess == 0) {
            brightbtn.setText("低亮度");
        } else if (deviceState.LightNess == 1) {
            brightbtn.setText("中亮度");
        } else if (deviceState.LightNess == 2) {
            brightbtn.setText("高亮度");
        }

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Routes by SDK_VERSIONS: -1 means no bound device, so DeviceSelectActivity opens with
        // type 1 and a destination code in AC_GOTO_WHERE. Versions 1 and 3 each open their own
        // reminder screen, and any other version does nothing.
        zhinengNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics failures are caught so that they never block navigation; the same
                // pattern wraps every analytics call in this class.
                try {
                    UmengUtils.commonEvent(DeviceMainActivity.this, "Me_Remind_Click", "智能提醒");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (BangleUtil.getInstance().SDK_VERSIONS != -1) {
                    if (BangleUtil.getInstance().SDK_VERSIONS == 1) {
                        startActivity(new Intent(DeviceMainActivity.this, IntelligenceActivity.class));
                    } else if (BangleUtil.getInstance().SDK_VERSIONS == 3) {
                        startActivity(new Intent(DeviceMainActivity.this, EEIntelligenceActivity.class));
                    }
                } else {
                    Intent intent = new Intent(DeviceMainActivity.this, DeviceSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("AC_GOTO_WHERE", 400003);
                    startActivity(intent);
                }
            }
        });

        // Any bound version opens the heart-rate screen through the router path; with no device
        // (-1) the user goes to device selection first, with a different destination code.
        xinlvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainActivity.this, "Me_Heart_Click", "心率提醒");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (BangleUtil.getInstance().SDK_VERSIONS != -1) {
                    StartActivityUtil.startActivity("/bundlemine/MineHeartActivity");
                } else {
                    Intent intent = new Intent(DeviceMainActivity.this, DeviceSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("AC_GOTO_WHERE", 400004);
                    startActivity(intent);
                }
            }
        });
        // Power saving and raise-hand are kept mutually exclusive. Turning power saving on sends
        // openTaiWan(false) and unchecks the other switch, while turning it off only stores the
        // flag and sends no command to the band.
        idMachinemainSwitchbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    BangleUtil.getInstance().openTaiWan(false);
                    idMachinemainSwitchbtn2.setChecked(false);
                    deviceState.isSavePower = true;
                    save();
                    try {
                        UmengUtils.commonEvent(DeviceMainActivity.this, "Band_PowerOn", "节电模式开");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    deviceState.isSavePower = false;
                    save();
                    try {
                        UmengUtils.commonEvent(DeviceMainActivity.this, "Band_PowerOff", "节电模式关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Unlike the power switch, this one sends a command in both directions, and turning it on
        // unchecks power saving.
        idMachinemainSwitchbtn2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    BangleUtil.getInstance().openTaiWan(true);
                    idMachinemainSwitchbtn.setChecked(false);
                    deviceState.isRaiseHand = true;
                    save();
                } else {
                    BangleUtil.getInstance().openTaiWan(false);
                    deviceState.isRaiseHand = false;
                    save();
                }
            }
        });
        // setTime only shows the picker and returns, so this save() runs before any choice is
        // made; the picker callback saves again once a mode is chosen.
        timemodbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime(deviceState);
                save();
            }
        });
        brightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLightVal();
            }
        });
        findDevicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findDevice();
            }
        });
        // Tapping the upload row triggers no action.
        uploadly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        restly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Resume_Click", "恢复出厂设置");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                restoreDialog();
            }
        });
        // Unbinding here only opens another screen through the router; the unbind request itself
        // lives in cancelDevice.
        cancelDevicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Unmatch_Click", "解除绑定");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StartActivityUtil.startActivity("/mine/MineFunctionDeviceTwoActivity");
            }
        });
    }

    private void initData() {
        // The band's answer arrives later as a MessageEvent handled in action().
        BangleUtil.getInstance().getDeviceData();
    }

    /**
     * Runs on the main thread because it updates views, and it reacts only to message code
     * 8200101.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        if (event.getMessage() == 8200101) {
            // Battery text is shown only when a battery value has been cached; otherwise it is
            // hidden but still takes up its space.
            if (ac.getAsString("AC_BLUE_ELECTRIC") != null) {
                idMachinemainTx1.setText("电量：" + ac.getAsString("AC_BLUE_ELECTRIC") + "%");
                idMachinemainTx1.setVisibility(View.VISIBLE);
            } else {
                idMachinemainTx1.setVisibility(View.INVISIBLE);
            }

            // For sdktype 1 the label shows AC_BLUE_VERSIONONE but the raw AC_BLUE_VERSION is
            // uploaded. Every other type shows AC_BLUE_VERSION and uploads it as a whole number:
            // "1.25" becomes 1.25 × 100 = 125, sent as "125".
            int type = (int) UserSPHelper.get(this, "sdktype", 0);

            if (type == 1) {
                idMachinemainTx2.setText("固件版本号：Sungo" + BangleUtil.getInstance().SDK_VERSIONS + " V" + ac.getAsString("AC_BLUE_VERSIONONE"));
                try {
                    sendWareVal(ac.getAsString("AC_BLUE_VERSION"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                idMachinemainTx2.setText("固件版本号：Sungo" + BangleUtil.getInstance().SDK_VERSIONS + " V" + ac.getAsString("AC_BLUE_VERSION"));
                try {
                    // A missing (null) or non-numeric cached version makes Float.parseFloat throw;
                    // the exception is caught and the upload is skipped.
                    sendWareVal(Math.round(Float.parseFloat(ac.getAsString("AC_BLUE_VERSION")) * 100) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a multipart POST with the user id, token, device name and firmware version, and also
     * sends the token as the Authorization header. The "version" field comes from sdktype: 0 or 1
     * gives "1", 2 gives "3", and any other value leaves the field out.
     */
    private void sendWareVal(String versionName) {
        int userid = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        String devicename = (String) UserSPHelper.get(this, "devicename", "no");
        int type = (int) UserSPHelper.get(this, "sdktype", 0);

        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("token", token);
        params.put("deviceName", devicename);
        if (type == 1 || type == 0) {
            params.put("version", "1");
        } else if (type == 2) {
            params.put("version", "3");
        }
        params.put("fwVersion", versionName);

        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.UPLOAD_HARDWARE_URL).headers("Authorization", token);

        // tag(this) labels the request with this activity. Both the success and error callbacks do
        // nothing with the response, so a failed upload leaves no trace on screen.
        stringPostRequest.tag(this).params(params).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String body = response.body();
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
     * Takes the state as a parameter, which shadows the field, but both refer to the same object.
     * The picker starts on the entry whose text matches the current button label, or on index 0
     * (12H) when none matches. For example, the label "24H模式" gives s = 1.
     */
    private void setTime(DeviceState deviceState) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        List<String> list = Arrays.asList("12H模式", "24H模式");
        int s = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(timemodbtn.getText().toString().trim())) {
                s = i;
            }
        }
        builder.setUnit("").setData(list).setSelection(s).setTitle("").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
            @Override
            public void onDataSelected(final String itemValue) {
                // Any value other than the 12H label is treated as 24H. The band command, the
                // stored flag and the button label are all updated together.
                if (itemValue.equals("12H模式")) {
                    try {
                        UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Time12", "12小时");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BangleUtil.getInstance().setTimeModle(12);
                    deviceState.is24 = false;
                    save();
                } else {
                    try {
                        UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Time24", "24小时");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BangleUtil.getInstance().setTimeModle(24);
                    deviceState.is24 = true;
                    save();
                }
                timemodbtn.setText(itemValue);
            }
        }).create().show();
    }

    /**
     * The picker always opens on index 1, the middle entry, whatever brightness is stored. Each
     * choice sends the matching level 0, 1 or 2 to the band and stores the same number in
     * LightNess, the mapping initview uses to pick the label.
     */
    private void setLightVal() {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        final List<String> list = Arrays.asList("低亮度", "中亮度", "高亮度");
        try {
            UmengUtils.commonEvent(this, "Band_Light_Click", "亮度调整");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setUnit("").setData(list).setSelection(1).setTitle("")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(final String itemValue) {
                        if (itemValue.equals("低亮度")) {
                            try {
                                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Low", "低亮度");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BangleUtil.getInstance().setLightOrder(0);
                            deviceState.LightNess = 0;
                            save();
                        } else if (itemValue.equals("中亮度")) {
                            try {
                                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Middle", "中亮度");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BangleUtil.getInstance().setLightOrder(1);
                            deviceState.LightNess = 1;
                            save();
                        } else if (itemValue.equals("高亮度")) {
                            try {
                                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_High", "高亮度");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BangleUtil.getInstance().setLightOrder(2);
                            deviceState.LightNess = 2;
                            save();
                        }
                        // The label update is posted to the UI thread because it touches a view.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                brightbtn.setText(itemValue);
                            }
                        });
                    }
                }).create().show();
    }

    /**
     * Shows a dialog while the band signals its location. Closing the dialog by either button
     * sends findDevice(false) to stop it.
     */
    private void findDevice() {
        try {
            UmengUtils.commonEvent(this, "Band_Find_Click", "查找手环");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CommonMiddleDialog commonDialog = new CommonMiddleDialog(this, R.style.common_middle_dialog, new CommonMiddleDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    BangleUtil.getInstance().findDevice(false);
                }
            });
            // The width is changed after show(), once the dialog's window is in use; 0.8 of the
            // screen width means, for example, 864 px on a 1080 px screen.
            commonDialog.show();
            Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = commonDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            commonDialog.getWindow().setAttributes(p);     //设置生效
            // The start command comes last, so if building or sizing the dialog throws, the catch
            // below skips it and the band is never told to start.
            BangleUtil.getInstance().findDevice(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, then posts the user id and device name, with the token in the
     * Authorization header. onFinish dismisses the progress dialog whatever the outcome.
     */
    public void cancelDevice() {
        int userid = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        String devicename = (String) UserSPHelper.get(this, "devicename", "no");
        progressDialog.show();

        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("deviceName", devicename);

        PostRequest<String> stringPostRequest = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL).headers("Authorization", token);

        stringPostRequest.tag(this).params(params).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String body = response.body();
                    if (body != null) {
                        try {
                            DeviceUnbindResponse UnbindResponse = new Gson().fromJson(body, DeviceUnbindResponse.class);
                            if (UnbindResponse != null) {
                                // On code "200" the band is told to unbind, the cached state is
                                // removed, the device preferences are cleared and the screen
                                // closes.
                                if (UnbindResponse.getCode().equals("200")) {
                                    BangleUtil.getInstance().cancelDevice();
                                    // The cache entry must be removed before SDK_VERSIONS becomes
                                    // -1, because the key is built from the current version; in
                                    // the other order the old entry would stay behind.
                                    ac.remove("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS);
                                    BangleUtil.getInstance().SDK_VERSIONS = -1;
                                    UserSPHelper.setParam(DeviceMainActivity.this, "devicename", "no");
                                    UserSPHelper.setParam(DeviceMainActivity.this, "sdktype", 0);
                                    ToastUtil.showText("解除设备绑定成功");
                                    finish();
                                } else {
                                    // Only a message containing the token mismatch text sends the
                                    // user to login. A null message throws here and is caught
                                    // below, which clears the device preferences.
                                    if (UnbindResponse.getMessage().contains("token匹配错误")) {
                                        StartActivityUtil.startActivity("/mine/LoginActivity");
                                        UserSPHelper.setParam(DeviceMainActivity.this, "devicename", "no");
                                        UserSPHelper.setParam(DeviceMainActivity.this, "sdktype", 0);
                                    }
                                }
                            } else {
                                // A body that parses to null also clears the stored device name
                                // and type, but leaves the band and the cache untouched.
                                UserSPHelper.setParam(DeviceMainActivity.this, "devicename", "no");
                                UserSPHelper.setParam(DeviceMainActivity.this, "sdktype", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UserSPHelper.setParam(DeviceMainActivity.this, "devicename", "no");
                            UserSPHelper.setParam(DeviceMainActivity.this, "sdktype", 0);
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Confirmation sheet for unbinding: confirming dismisses it and then starts cancelDevice,
     * while cancelling only dismisses it.
     */
    private void cancelConnect() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View notphoto = inflater.inflate(R.layout.common_dialog, null);
        final TextView mContent = (TextView) notphoto.findViewById(R.id.common_content);
        final TextView mCancel = (TextView) notphoto.findViewById(R.id.common_cancel);
        final TextView msure = (TextView) notphoto.findViewById(R.id.common_sure);
        mContent.setText("解除绑定后，健康圈和手机将断开连接");
        final ButtomDialogView photoDialog = new ButtomDialogView(this, notphoto, true);
        photoDialog.show();

        msure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                cancelDevice();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Writes the whole DeviceState under the key for the current SDK version. It is called after
     * each change so the cache matches what the screen shows.
     */
    private void save() {
        ac.put("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS, deviceState);
    }

    /**
     * Same confirmation sheet as cancelConnect, but confirming performs a factory reset.
     */
    private void restoreDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View notphoto = inflater.inflate(R.layout.common_dialog, null);
        final TextView mContent = (TextView) notphoto.findViewById(R.id.common_content);
        final TextView mCancel = (TextView) notphoto.findViewById(R.id.common_cancel);
        final TextView msure = (TextView) notphoto.findViewById(R.id.common_sure);
        mContent.setText("是否将健康圈恢复出厂设置");
        final ButtomDialogView photoDialog = new ButtomDialogView(this, notphoto, true);
        photoDialog.show();

        msure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
                // The success toast appears right after reset() is called. Removing the cached
                // state means the next visit builds and saves defaults in initview.
                BangleUtil.getInstance().reset();
                Toast.makeText(DeviceMainActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                ac.remove("AC_BLUE_STATE_MOD" + BangleUtil.getInstance().SDK_VERSIONS);
                finish();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }
}
