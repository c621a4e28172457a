/*
 * Drives a watch firmware update screen: it asks a DfuUpdateViewModel for device info, shows
 * battery and version, and lets the user start a download-and-upgrade only when the device reports
 * one is needed. Device info sets the shared fields battery, isForceUpgrade and hardWareUrl, which
 * the button, back arrow and back key later read. startUpdate attaches a fresh observer to the
 * download result and then starts the download. Each upgrade state updates the layout and the
 * isUpgrading flag. Every exit path goes through disConnectAndFinish, which drops the Bluetooth
 * link only while isUpgrading is set.
 */
package com.bratador.device_holder.operate.duf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.WareUpdateDialogView;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.widget.CircleLoadingView;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.R;
import com.bratador.device_holder.operate.viewmodel.DfuUpdateViewModel;
import com.bratador.device_holder.operate.viewmodel.UpgradeState;

public class DfuUpdateThreeActivity extends MyBaseActivity {
    //dfu升级
    private TextView updateBtn, warnContentView, deviceView, batteryView, titleContent, oneNoticeView, twoNoticeView;
    private RelativeLayout backView;
    private ImageView defaultImg;
    private CircleLoadingView loadingView;
    private BaseProgressDialog progressDialog;
    /**
     * isForceUpgrade is set when the server's upgrade mode equals 1 and makes both back paths show
     * a confirmation dialog instead of leaving; isUpgrading is true only while non-1 progress
     * values are arriving.
     */
    private boolean isForceUpgrade, isUpgrading;
    /**
     * Set only when an upgrade is needed; stays null otherwise, which startUpdate rejects.
     */
    private String hardWareUrl;
    private final IBleService bleService = IBleService.getImpl();
    private DfuUpdateViewModel viewModel;

    /**
     * Stays 0 until device info arrives, but the update button is disabled until then, so the
     * low-battery check cannot fire on that default.
     */
    private int battery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        viewModel = new ViewModelProvider(this).get(DfuUpdateViewModel.class);
        initView();
        viewModel.getDeviceInfo().observe(this, deviceInfo -> {
            battery = deviceInfo.getBattery();
            batteryView.setText("电量：" + battery + "%");
            deviceView.setText("固件版本号：SHW100  v" + deviceInfo.getVersion());
            // When no upgrade is needed the button gets the gray style and is never enabled,
            // because initView disabled it.
            if (!deviceInfo.isNeedUpgrade()) {
                updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                updateBtn.setText("已是最新版本");
            } else {
                updateBtn.setEnabled(true);
                updateBtn.setBackgroundResource(R.drawable.common_green);
                updateBtn.setText("点击升级");
                warnContentView.setVisibility(View.VISIBLE);
                // Taken from the upgrade data only in this branch, so a device needing no upgrade
                // keeps isForceUpgrade false and exits freely.
                isForceUpgrade = deviceInfo.getUpgradeData().getUpgradeMode() == 1;
                hardWareUrl = deviceInfo.getUpgradeData().getSourceUrl();
            }
        });
        viewModel.requestDeviceInfo();
        defaultImg.setImageResource(R.mipmap.icon_machinemain_img00);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForceUpgrade) {
                    showUpdateDialog();
                } else {
                    disConnectAndFinish();
                }
            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Threshold is strict: 49 is refused, 50 proceeds. Under a forced upgrade a
                // refused attempt also closes the screen.
                if (battery < 50) {
                    Toast.makeText(DfuUpdateThreeActivity.this, "您的手表电量低于50%，请充电后再进行固件升级。", Toast.LENGTH_SHORT).show();
                    if (isForceUpgrade) {
                        disConnectAndFinish();
                    }
                    return;
                }
                startUpdate();
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        updateBtn = findViewById(R.id.b_update);
        updateBtn.setEnabled(false);
        loadingView = findViewById(R.id.circle_load);
        batteryView = findViewById(R.id.device_battery_num);
        deviceView = findViewById(R.id.device_device_num);
        backView = findViewById(R.id.title_back);
        titleContent = findViewById(R.id.header_titletx);
        warnContentView = findViewById(R.id.dfu_warn_content);
        oneNoticeView = findViewById(R.id.dfu_notice_content_one);
        twoNoticeView = findViewById(R.id.dfu_notice_content_two);
        defaultImg = findViewById(R.id.circle_default_img);
        titleContent.setText("固件升级");
    }



    /**
     * 开始下载固件
     */
    private void startUpdate() {
        // A null, empty or all-whitespace URL stops here before the button is disabled, so the
        // user can still press it again.
        if (hardWareUrl == null || hardWareUrl.trim().length() == 0) {
            Toast.makeText(this, "固件地址不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        updateBtn.setEnabled(false);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Clears any observer from an earlier attempt so a retry after a failure does not register
        // a second observer that handles every state twice.
        viewModel.getDownloadResult().removeObservers(this);
        viewModel.getDownloadResult().observe(this, state -> {
            if (state.getState() instanceof UpgradeState.DownloadFailed) {
                    // The isDestroyed check avoids dismissing a dialog whose window belongs to a
                    // finished activity.
                    if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(DfuUpdateThreeActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    // Re-enabling lets the user retry, which calls startUpdate again.
                    updateBtn.setEnabled(true);
                }else if(state.getState() instanceof UpgradeState.Upgrading){
                
                // A process value of exactly 1 swaps the idle layout for the progress layout and
                // clears isUpgrading. Any other value, for example 40, goes to
                // loadingView.setProgress(40) and sets isUpgrading.
                if (state.getProcess() == 1) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    defaultImg.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    oneNoticeView.setVisibility(View.VISIBLE);
                    twoNoticeView.setVisibility(View.VISIBLE);
                    warnContentView.setVisibility(View.GONE);
                    updateBtn.setVisibility(View.GONE);
                    isUpgrading = false;
                } else {
                    loadingView.setProgress(state.getProcess());
                    isUpgrading = true;
                }
            }else if(state.getState() instanceof UpgradeState.UpgradeFailed){
                // Restores the update button that the progress layout hid, so the user can start
                // again.
                isUpgrading = false;
                updateBtn.setEnabled(true);
                updateBtn.setVisibility(View.VISIBLE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The retry dialog appears only when the state asks for it; otherwise the failure
                // is shown only by the restored button.
                if (state.getShowRetryDialog()) {
                    showDialog();
                }
            }else if (state.getState() instanceof UpgradeState.UpgradeSuccess){
                // isUpgrading is still true if the last progress value was not 1, so finishing
                // here may also disconnect and set result 17.
                disConnectAndFinish();
            }
        });
        viewModel.startDownload(this);
    }


    /**
     * 显示更新固件dialog
     */
    private void showUpdateDialog() {
        // While upgrading, the confirm button does nothing so the upgrade keeps running, and only
        // the close button exits and disconnects.
        if (isUpgrading) {
            new WareUpdateDialogView().showTips(DfuUpdateThreeActivity.this, "固件升级未完成，现在退出将断开手表蓝牙连接，是否继续升级？", "继续升级", new WareUpdateDialogView.OnCloseListener() {
                @Override
                public void closeClick() {
                    disConnectAndFinish();
                }

                @Override
                public void sureClick() {

                }
            });
        } else {
            new WareUpdateDialogView().showTips(DfuUpdateThreeActivity.this, "未进行固件升级，现在退出将断开手表蓝牙连接，是否升级？", "点击升级", new WareUpdateDialogView.OnCloseListener() {
                @Override
                public void closeClick() {
                    disConnectAndFinish();
                }

                @Override
                public void sureClick() {
                    // The same 50% rule as the update button; here a low battery always leaves the
                    // screen, since this dialog is reached only under a forced upgrade.
                    if (battery < 50) {
                        Toast.makeText(DfuUpdateThreeActivity.this, "您的手表电量低于50%，请充电后再进行固件升级。", Toast.LENGTH_SHORT).show();
                        disConnectAndFinish();
                        return;
                    }
                    startUpdate();
                }
            });
        }
    }

    /**
     * Closing this dialog keeps the user on the screen with the button restored; confirming leaves
     * the screen.
     */
    private void showDialog() {
        try {
            new CommonDialogView().showTips(DfuUpdateThreeActivity.this, "下载失败，请重试。", new CommonDialogView.OnCloseListener() {
                @Override
                public void closeClick() {

                }

                @Override
                public void sureClick() {
                    disConnectAndFinish();
                }
            });
        } catch (Exception e) {
            // A failure to show the dialog is only printed, leaving the screen in its
            // restored-button state.
            e.printStackTrace();
        }
    }





    /**
     * 升级中则断开蓝牙连接，并退出升级界面
     */
    private void disConnectAndFinish() {
        // Result code 17 and the disconnect are sent only when leaving mid-upgrade; otherwise the
        // activity just finishes with its default result.
        if (isUpgrading) {
            bleService.disconnectDevice();
            setResult(17);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow: a forced upgrade asks for confirmation, any other case leaves at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isForceUpgrade) {
                showUpdateDialog();
            } else {
                disConnectAndFinish();
            }
        }
        // Returns false for every key, including back, without calling the superclass.
        return false;
    }
}
