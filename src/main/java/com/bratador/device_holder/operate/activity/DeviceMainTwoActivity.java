/*
 * Shows the settings screen for the connected watch and sends the user's changes to it: battery,
 * device name, mode, 12/24-hour time format and a disconnect-remind switch, plus links to the
 * reminder, temperature, firmware-upgrade, factory-reset and unbind flows. onCreate gets the view
 * model, calls reportDeviceInfo and then runs initview. initview shows a loading dialog, registers
 * an observer on the view model's device-info LiveData, and only after that calls
 * requestDeviceInfo. Each device-info update overwrites batteryVal, deviceMode and timeUnit. The
 * click handlers read these fields as the current state and write them again after a change
 * succeeds. Most actions go through IDeviceService or IBleService and report success or failure in
 * a toast.
 */
package com.bratador.device_holder.operate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.suke.widget.SwitchButton;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.remindme.EEIntelligenceActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.dialog.CenterDialogView;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.R;
import com.bratador.device_holder.operate.viewmodel.DeviceMainViewModel;
import com.bratador.device_holder.scan.activity.DeviceSelectActivity;

public class DeviceMainTwoActivity extends MyBaseActivity {

    TextView headerTitletx;
    ImageView idMachinemainImg;
    TextView idMachinemainTx1;
    TextView idMachinemainTx2;
    SwitchButton idMachinemainSwitchbtn;
    RelativeLayout backView;
    RelativeLayout cancelDevicebtn;
    RelativeLayout uploadly;
    RelativeLayout timeMode;
    TextView timemodbtn;
    RelativeLayout bodyTempLayout;
    private RelativeLayout zhinengNotice;
    private RelativeLayout xinlvNotice;
    RelativeLayout restly;
    private RelativeLayout modeLayout;
    private TextView modeView;

    private CenterDialogView centerDialogView;

    private DeviceMainViewModel viewModel;

    /**
     * Cache used only on a successful unbind, to remove the AC_BLUE_STATE_MOD entry.
     */
    private ACache ac = ACache.get(MyApplication.getContext());
    private IBleService bleService = IBleService.getImpl();

    /**
     * 0 is shown as 24-hour format and any other value as 12-hour. Set from device info, then
     * replaced by the mode the time dialog returns on success.
     */
    private int timeUnit = 0;
    /**
     * Values 0, 1 and 2 each map to one mode label. Any other value leaves the label text as it
     * was.
     */
    private int deviceMode = 0;

    /**
     * Request code for the firmware-upgrade screen. If that screen answers with
     * INTENT_RESULT_CODE, onActivityResult closes this screen too.
     */
    public static final int INTENT_REQUEST_CODE = 0x10;
    public static final int INTENT_RESULT_CODE = 0x11;

    /**
     * Last reported battery percentage. The mode picker refuses to open while it is below 10. It
     * starts at 0, so the mode can't be changed until device info has arrived.
     */
    private int batteryVal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinemaintwo);
        viewModel = new ViewModelProvider(this).get(DeviceMainViewModel.class);
        viewModel.reportDeviceInfo();
        initview();
    }

    private void initview() {
        headerTitletx = findViewById(R.id.header_titletx);
        idMachinemainImg = findViewById(R.id.id_machinemain_img);
        idMachinemainTx1 = findViewById(R.id.id_machinemain_tx1);
        idMachinemainTx2 = findViewById(R.id.id_machinemain_tx2);
        idMachinemainSwitchbtn = findViewById(R.id.id_machinemain_switchbtn);
        backView = findViewById(R.id.title_back);
        cancelDevicebtn = findViewById(R.id.id_cancelDevice);
        uploadly = findViewById(R.id.id_uploadly);
        timeMode = findViewById(R.id.rl_time_set);
        timemodbtn = findViewById(R.id.id_timemod);
        //体温
        bodyTempLayout = findViewById(R.id.id_body_tempture);
        //智能提醒
        zhinengNotice = findViewById(R.id.id_intell_notice);
        //心率提醒
        xinlvNotice = findViewById(R.id.id_xinlv_notice);
        //恢复出厂设置
        restly = findViewById(R.id.id_rest);

        headerTitletx.setText("我的设备");
        //设备模式切换
        modeLayout = findViewById(R.id.rl_mode_set);
        modeView = findViewById(R.id.device_main_mode_set_view);

        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_machinemain_img02);
        idMachinemainImg.setImageDrawable(drawable);

        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.center_dialog, null);

        centerDialogView = new CenterDialogView(this, dialogView, true);
        // The loading dialog is shown at once. It is dismissed after 5000 ms if still open, so it
        // doesn't stay up when no device info arrives. The observer below dismisses it sooner when
        // info comes in.
        centerDialogView.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (centerDialogView.isShowing()) {
                centerDialogView.dismiss();
            }
        }, 5000);


        // Keeps only the text before the first '/'. For example, a name "W1/AB12" is shown as
        // "W1", and a name with no '/' is shown whole.
        idMachinemainTx2.setText("设备：" + bleService.getCurrentDeviceName().split("/")[0]);

        // Runs on each device-info update. It closes the loading dialog, stores the three state
        // fields and refreshes the battery, mode, time-format and switch views.
        viewModel.getDeviceInfo().observe(this, info -> {
            centerDialogView.dismiss();
            batteryVal = info.getBattery();
            deviceMode = info.getMode();
            timeUnit = info.getTimeUnit();

            idMachinemainTx1.setText("电量：" + batteryVal + "%");

            // Same 0/1/2 mapping as in the mode dialog callback below. Both places must change
            // together.
            if (deviceMode == 0) {
                modeView.setText("正常模式");
            } else if (deviceMode == 1) {
                modeView.setText("关怀模式");
            } else if (deviceMode == 2) {
                modeView.setText("省电模式");
            }

            timemodbtn.setText(timeUnit == 0 ? "24小时制" : "12小时制");


            idMachinemainSwitchbtn.setChecked(info.getBleBreakSwitch() == 1);
        });

        // Called after the observer is registered above, so the observer is in place before the
        // request is made.
        viewModel.requestDeviceInfo();

        zhinengNotice.setOnClickListener(v -> {
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Me_Remind_Click", "智能提醒");
            // When connected, this opens the reminder screen directly. Otherwise it opens device
            // selection with type 1 and an AC_GOTO_WHERE value: 400003 here, 400004 for the
            // heart-rate entry.
            if (IDeviceService.getImpl().isConnect()){
                startActivity(new Intent(DeviceMainTwoActivity.this, EEIntelligenceActivity.class));
            }else {
                Intent intent = new Intent(DeviceMainTwoActivity.this, DeviceSelectActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("AC_GOTO_WHERE",400003);
                startActivity(intent);
            }
        });


        xinlvNotice.setOnClickListener(view -> {
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Me_Heart_Click", "心率提醒");
            if (IDeviceService.getImpl().isConnect()){
                startActivity(new Intent(DeviceMainTwoActivity.this, MineHeartActivity.class));
            }else {
                Intent intent = new Intent(DeviceMainTwoActivity.this, DeviceSelectActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("AC_GOTO_WHERE",400004);
                startActivity(intent);
            }
        });

        bodyTempLayout.setOnClickListener(view -> {
            Intent intent = new Intent(DeviceMainTwoActivity.this, BodyTmpActivity.class);
            startActivity(intent);
        });

        backView.setOnClickListener(view -> finish());

        // Each toggle records an event through UmengUtils with the on/off state, then sends the
        // new value to the watch with no result callback.
        idMachinemainSwitchbtn.setOnCheckedChangeListener((compoundButton, b) -> {
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_BluetoothOn", "蓝牙断开提醒" + (b ? "开" : "关"));

            bleService.setDisconnectRemind(b, null);
        });

        timeMode.setOnClickListener(v -> {
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_TimeModel_Click", "手表时间设置");
            // The dialog gets the current timeUnit as its starting value. On success the returned
            // mode replaces timeUnit and the label is redrawn. On failure the old value stays. The
            // callback returns null to satisfy its return type.
            IDeviceService.getImpl().setTimeModeWithDialog(this, timeUnit, (tOrF, mode) -> {
                if (!tOrF) {
                    ToastUtil.showText("设置失败，请重试！");
                } else {
                    ToastUtil.showText("时间设置成功");
                    timeUnit = mode;
                    timemodbtn.setText(timeUnit == 0 ? "24小时制" : "12小时制");
                }
                return null;
            });
        });

        uploadly.setOnClickListener(v -> {
            // 跳转升级页面
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Up_Click", "固件升级");
            // The upgrade screen is started by class name and for a result, so its
            // INTENT_RESULT_CODE reply can close this screen.
            Intent intent = new Intent().setClassName(DeviceMainTwoActivity.this, "com.bratador.device_holder.operate.duf.DfuUpdateThreeActivity");
            startActivityForResult(intent,INTENT_REQUEST_CODE);
        });
        restly.setOnClickListener(v -> {
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Resume_Click", "恢复出厂设置");
            // A successful reset closes this screen, since the settings shown are no longer
            // current.
            IDeviceService.getImpl().resetFactoryWithDialog(this, (tOrF -> {
                if (!tOrF) {
                    Toast.makeText(this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "已恢复出厂设置", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return null;
            }));
        });

        cancelDevicebtn.setOnClickListener(view -> {
            UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Unmatch_Click", "解除绑定");

            // The bound device's name as the bind saved it.
            String devicename = SaveKV.getInstance("saveKv_device").get("deviceName", "");
            // The service calls the second lambda to show the loading dialog, and the result
            // callback dismisses it. On success the BLE connection is dropped and the cached
            // AC_BLUE_STATE_MOD entry is removed before the screen closes.
            IDeviceService.getImpl().unbindDeviceWithDialog(this, devicename, (isUnbind -> {
                centerDialogView.dismiss();
                if (!isUnbind) {
                    ToastUtil.showText("解绑失败");
                } else {
                    ToastUtil.showText("解除绑定成功");
                    bleService.disconnectDevice();
                    ac.remove("AC_BLUE_STATE_MOD");
                    finish();
                }
                return null;
            }), () -> {
                centerDialogView.show();
                return null;
            }, null);
        });

        modeLayout.setOnClickListener(v -> {
            // Checks the last reported battery. A value of 9 shows the refusal toast, while 10
            // opens the mode dialog.
            if (batteryVal < 10) {
                Toast.makeText(DeviceMainTwoActivity.this, "您的手表电量低于10%，不能调整手表模式", Toast.LENGTH_SHORT).show();
            } else {
                UmengUtils.commonEvent(DeviceMainTwoActivity.this, "Watch_Model_Click", "手表模式选择");

                // The dialog starts from the current deviceMode. On success the returned mode is
                // stored and the label is redrawn with the same mapping the observer uses.
                IDeviceService.getImpl().setDeviceModeWithDialog(this, deviceMode, (tOrF, mode) -> {
                    if (!tOrF) {
                        ToastUtil.showText("设置失败，请重试！");
                    } else {
                        ToastUtil.showText("模式设置成功");
                        deviceMode = mode;
                        if (deviceMode == 0) {
                            modeView.setText("正常模式");
                        } else if (deviceMode == 1) {
                            modeView.setText("关怀模式");
                        } else if (deviceMode == 2) {
                            modeView.setText("省电模式");
                        }
                    }
                    return null;
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Other results from the upgrade screen leave this screen open.
        if (requestCode == INTENT_REQUEST_CODE && resultCode == INTENT_RESULT_CODE){
            finish();
        }
    }

}
