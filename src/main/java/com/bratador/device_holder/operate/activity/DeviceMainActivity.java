/*
 * Shows the bound band's status and settings and turns each row tap into a device command, a
 * dialog or a screen change. onCreate sets up the views and a view model, then observes its device
 * info: each update fills the battery, firmware, raise-to-wake switch, time format and brightness
 * views and refreshes the timeUnit, screenBrightness and openHandUp fields. Those fields hold the
 * last state read from or confirmed by the device. Dialogs preselect from them, the switch
 * listener compares against openHandUp, and only successful command callbacks change them.
 */
package com.bratador.device_holder.operate.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.suke.widget.SwitchButton;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.remindme.EEIntelligenceActivity;
import com.bratador.base.dialog.CommonMiddleDialog;
import com.bratador.base.dialog.DialogUtilKt;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.R;
import com.bratador.device_holder.operate.viewmodel.DeviceDetailInfo;
import com.bratador.device_holder.operate.viewmodel.DeviceMainViewModel;
import com.bratador.device_holder.scan.activity.DeviceSelectActivity;

import java.util.Arrays;
import java.util.List;

/**
 * des:  设备首页界面
 */
public class DeviceMainActivity extends MyBaseActivity {

    RelativeLayout lightly;
    TextView headerTitletx, titleRighttx;
    ImageView idMachinemainImg;
    TextView idMachinemainTx1;
    TextView idMachinemainTx2;
    SwitchButton idMachinemainSwitchbtn2;
    RelativeLayout backView, cancelDevicebtn, timeMode, findDevicebtn, restly;
    TextView brightbtn, timemodbtn;
    private RelativeLayout zhinengNotice,xinlvNotice;
    /**
     * Used by the brightness, find-band and unbind flows; the raise-to-wake switch calls
     * IBleService.getImpl() directly instead.
     */
    private IBleService bleService = IBleService.getImpl();

    /**
     * Refreshed from device info and from a successful time-format change, and passed to the
     * time-format dialog as its current choice. The label shows any nonzero value as 12-hour.
     */
    private int timeUnit = 0;//0: 24小时制, 1: 12小时制
    /**
     * Brightness index: 0 low, 1 medium, 2 high, matching the positions in setLightVal's list. It
     * preselects the brightness dialog, and any other value leaves the label unchanged.
     */
    private int screenBrightness = 0;
    /**
     * Last raise-to-wake state known to be on the device. The switch listener skips any change
     * that already equals it.
     */
    private boolean openHandUp = false;

    private DeviceMainViewModel viewModel;
    private BaseProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinemain);
        viewModel = new ViewModelProvider(this).get(DeviceMainViewModel.class);
        progressDialog = new ProgressDialog(this);
        // Must run before the observer is registered, because the observer writes to views that
        // initview looks up.
        initview();
        viewModel.getDeviceInfo().observe(this, (DeviceDetailInfo info) -> {
            idMachinemainTx1.setText("电量：" + info.getBattery() + "%");
            idMachinemainTx2.setText("固件版本号：Sungo3 V" + info.getVersion());
            // The device reports the switch as an int, and only 1 counts as on. Setting openHandUp
            // before setChecked means the switch listener sees no difference and sends no command.
            openHandUp = info.getHandUpSwitch() == 1;
            idMachinemainSwitchbtn2.setChecked(openHandUp);
            timeUnit = info.getTimeUnit();
            timemodbtn.setText(timeUnit == 0 ? "24小时制" : "12小时制");
            screenBrightness = info.getScreenBrightness();
            if (screenBrightness == 0) {
                brightbtn.setText("低亮度");
            } else if (screenBrightness == 1) {
                brightbtn.setText("中亮度");
            } else if (screenBrightness == 2) {
                brightbtn.setText("高亮度");
            }
        });
        // Asked only after the observer is attached, so that the info this produces reaches the
        // views.
        viewModel.requestDeviceInfo();
        viewModel.reportDeviceInfo();
    }

    private void initview() {
        lightly = findViewById(R.id.id_lightly);
        headerTitletx = findViewById(R.id.header_titletx);
        titleRighttx = findViewById(R.id.title_righttx);
        idMachinemainImg = findViewById(R.id.id_machinemain_img);
        idMachinemainTx1 = findViewById(R.id.id_machinemain_tx1);
        idMachinemainTx2 = findViewById(R.id.id_machinemain_tx2);
        idMachinemainSwitchbtn2 = findViewById(R.id.id_machinemain_switchbtn2);
        backView = findViewById(R.id.title_back);
        cancelDevicebtn = findViewById(R.id.id_cancelDevice);
        timeMode = findViewById(R.id.rl_time_mode);//时间制式
        timemodbtn = findViewById(R.id.id_timemod);
        brightbtn = findViewById(R.id.id_set_bright);
        findDevicebtn = findViewById(R.id.id_finddevice);
        restly = findViewById(R.id.id_rest);//恢复出厂设置
        headerTitletx.setText("我的设备");
        zhinengNotice = (RelativeLayout) findViewById(R.id.id_intell_notice);//智能提醒
        xinlvNotice = (RelativeLayout) findViewById(R.id.id_xinlv_notice);//心率提醒
        idMachinemainImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_machinemain_img01));
        //返回按钮
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //智能提醒
        zhinengNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Me_Remind_Click", "智能提醒");
                // Without a connection the user goes to device selection instead. type 1 and
                // AC_GOTO_WHERE are passed there, and the code differs per row: 400003 here,
                // 400004 for heart-rate reminders.
                if (IDeviceService.getImpl().isConnect()) {
                    startActivity(new Intent(DeviceMainActivity.this, EEIntelligenceActivity.class));
                } else {
                    Intent intent = new Intent(DeviceMainActivity.this, DeviceSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("AC_GOTO_WHERE", 400003);
                    startActivity(intent);
                }
            }
        });
        //心率提醒
        xinlvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Me_Heart_Click", "心率提醒");
                if (IDeviceService.getImpl().isConnect()) {
                    startActivity(new Intent(DeviceMainActivity.this, MineHeartActivity.class));
                } else {
                    Intent intent = new Intent(DeviceMainActivity.this, DeviceSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("AC_GOTO_WHERE", 400004);
                    startActivity(intent);
                }
            }
        });
        //开启抬腕亮屏
        idMachinemainSwitchbtn2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stops echo sends. For example, with openHandUp false, checking the switch sends
                // true. If that fails, setChecked(false) follows, and if the switch reports it
                // back here, false equals openHandUp and nothing is sent.
                if (openHandUp == isChecked) return;
                IBleService.getImpl().setHandUp(isChecked, (Boolean isSuccess) -> {
                    if (!isSuccess) {
                        ToastUtil.showText("设置失败，请重试！");
                        // Puts the switch back to the state the device still has. openHandUp is
                        // left as it was.
                        idMachinemainSwitchbtn2.setChecked(!isChecked);
                    } else {
                        openHandUp = isChecked;
                        // A toggle made while this command was pending was skipped by the guard,
                        // so the switch's current state is sent now.
                        if (idMachinemainSwitchbtn2.isChecked() != isChecked) {
                            onCheckedChanged(view, !isChecked);
                        }
                    }
                    return null;
                });
            }
        });
        //设置时间制式
        timeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current timeUnit. Only a successful result stores
                // the new value and relabels the row, so a failure leaves both unchanged.
                IDeviceService.getImpl().setTimeModeWithDialog(DeviceMainActivity.this, timeUnit, (isSuccess, newTimeUnit) -> {
                    if (isSuccess) {
                        ToastUtil.showText("时间设置成功");
                        timeUnit = newTimeUnit;
                        timemodbtn.setText(timeUnit == 0 ? "24小时制" : "12小时制");
                    } else {
                        ToastUtil.showText("设置失败，请重试！");
                    }
                    return null;
                });
            }
        });
        //屏幕亮度
        lightly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLightVal();
            }
        });
        //查找手环
        findDevicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findDevice();
            }
        });
        //恢复出厂设置
        restly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Resume_Click", "恢复出厂设置");
                IDeviceService.getImpl().resetFactoryWithDialog(DeviceMainActivity.this, (Boolean isSuccess) -> {
                    if (isSuccess) {
                        Toast.makeText(DeviceMainActivity.this, "已恢复出厂设置", Toast.LENGTH_SHORT).show();
                        // Closes this screen after a reset, since the settings it shows are no
                        // longer current.
                        finish();
                    } else {
                        Toast.makeText(DeviceMainActivity.this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                });
            }
        });
        //解绑定
        cancelDevicebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Unmatch_Click", "解除绑定");
                // The bound device's name as the bind saved it.
                String devicename = SaveKV.getInstance("saveKv_device").get("deviceName", "");
                // The last two lambdas split the progress display: the second shows progressDialog
                // when the operation starts, and the first hides it on either outcome. The final
                // argument is passed as null.
                IDeviceService.getImpl().unbindDeviceWithDialog(
                        DeviceMainActivity.this,
                        devicename,
                        (isSuccess) -> {
                            progressDialog.dismiss();
                            if (isSuccess) {
                                ToastUtil.showText("解除绑定成功");
                                // On success the BLE link is also dropped and the stored state key
                                // is removed before the screen closes.
                                bleService.disconnectDevice();
                                ac.remove("AC_BLUE_STATE_MOD");
                                finish();
                            } else {
                                ToastUtil.showText("解绑失败");
                            }
                            return null;
                        },
                        () -> {
                            progressDialog.show();
                            return null;
                        }, null);
            }
        });
    }

    /**
     * 屏幕亮度：低亮度、中亮度、高亮度
     */
    private void setLightVal() {
        // Index order must match the device values 0, 1 and 2, because the clicked position is
        // sent unchanged as the brightness.
        List<String> lightList = Arrays.asList("低亮度", "中亮度", "高亮度");
        UmengUtils.commonEvent(this, "Band_Light_Click", "亮度调整");
        // Opens with screenBrightness preselected. Each position logs its own event and sends the
        // same number as the brightness.
        DialogUtilKt.showSelectDialog(this, "屏幕亮度", "取消", lightList, screenBrightness, (DialogInterface dialog, Integer position) -> {
            if (position == 0) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Low", "低亮度");
                sendLightValCommand(dialog, 0);
            } else if (position == 1) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Middle", "中亮度");
                sendLightValCommand(dialog, 1);
            } else if (position == 2) {
                UmengUtils.commonEvent(DeviceMainActivity.this, "Band_High", "高亮度");
                sendLightValCommand(dialog, 2);
            }
            // Sets the label from the clicked position as soon as the command is sent, before the
            // device answers. sendLightValCommand sets it again on success.
            brightbtn.setText(lightList.get(position));
            return null;
        });
    }

    private void sendLightValCommand(DialogInterface dialog, int arg) {
        // The dialog stays open on failure so another level can be picked, and screenBrightness
        // stays at the old value. On success the dialog is closed and the field and label take the
        // new value.
        bleService.setScreenBrightness(arg, (Boolean isSuccess) -> {
            if (isSuccess) {
                dialog.dismiss();
                ToastUtil.showText("亮度设置成功");
                screenBrightness = arg;
                if (arg == 0) {
                    brightbtn.setText("低亮度");
                } else if (arg == 1) {
                    brightbtn.setText("中亮度");
                } else if (arg == 2) {
                    brightbtn.setText("高亮度");
                }
            } else {
                ToastUtil.showText("设置失败，请重试！");
            }
            return null;
        });
    }

    private void findDevice() {
        UmengUtils.commonEvent(DeviceMainActivity.this, "Band_Find_Click", "查找手环");
        try {
            // The close listener sends findDevice(false) whichever way the dialog is closed,
            // because confirm is ignored. This stops the search that starts below.
            CommonMiddleDialog dialog = new CommonMiddleDialog(DeviceMainActivity.this, R.style.common_middle_dialog, new CommonMiddleDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    bleService.findDevice(false, null);
                }
            });
            // Shown before its window is sized; the width set below applies to the window that is
            // already shown.
            dialog.show();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Uses 80% of the display width, so a 1080-pixel-wide display gives an 864-pixel
            // dialog.
            lp.width = (int) (display.getWidth() * 0.8);

            dialog.getWindow().setAttributes(lp);
            // Started only after the dialog is up, so the user always has a way to send the
            // matching stop.
            bleService.findDevice(true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
