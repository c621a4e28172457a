/*
 * Wraps two wristband SDK paths behind one singleton. When SDK_VERSIONS is 1, commands go through
 * MyApplication.mBlePresenter; when it is 3, they go through the static YCBTClient; for other
 * values every SDK-dependent command except setTimeModle does nothing. The saved "devicename"
 * preference is read with the default "no" and holds "name/address". getDeviceAndConnect copies it
 * into localFindAddress and starts a scan, scanCallback matches advertised devices against it, and
 * stopScan ends the scan and connects using the address part. connectThreeCircleBand takes the
 * YCBTClient route instead, splitting the same preference into a name and tempMacVal for
 * thirdDefaultConnect. Results reach the rest of the app through EventBus MessageEvent codes,
 * ACache entries and toasts.
 */
package com.bratador.base.util.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.norrifen.sdk.blesdk.base.callback.ILeScanCallback;
import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;
import com.norrifen.sdk.blesdk.base.callback.IStopScanBleCallback;
import com.norrifen.sdk.blesdk.external.callback.BrightenScreenOnHandUpCallback;
import com.norrifen.sdk.blesdk.external.callback.FindDeviceCallback;
import com.norrifen.sdk.blesdk.external.callback.ReadFirmwareVersionCallback;
import com.norrifen.sdk.blesdk.external.callback.ResetCallback;
import com.norrifen.sdk.blesdk.external.callback.TimeModeCallback;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.lanrovio.ycbtsdk.Bean.ScanDeviceBean;
import com.lanrovio.ycbtsdk.Constants;
import com.lanrovio.ycbtsdk.Response.BleConnectResponse;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.blue.mod.BandBaseInfo;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BangleUtil {
    /**
     * Created eagerly when the class loads, and getInstance returns this one object, so
     * SDK_VERSIONS, the saved addresses and the countdown are shared by every caller.
     */
    private static BangleUtil instance = new BangleUtil();
    /**
     * MAC part of the saved preference, written by connectThreeCircleBand just before
     * thirdDefaultConnect compares against it; both come from the same string, so that comparison
     * matches on that route.
     */
    private String tempMacVal;
    /**
     * Saved "name/address" string. scanCallback compares whole advertised "name/address" strings
     * to it, and stopScan takes its second slash-separated part as the address to connect.
     */
    private String localFindAddress;
    /**
     * Picks the branch in each command: 1 routes to mBlePresenter, 3 to YCBTClient. It starts at
     * -1, which matches neither, so until a caller sets it only setTimeModle and cancelDevice send
     * anything.
     */
    public int SDK_VERSIONS = -1;
    /**
     * A first countdown ticks 12 times, about a second apart, going from 12 to 0. Nothing here
     * restores it, so each later scanAndConnect produces a single tick and a negative value.
     */
    private int backCountNum = 12;
    public static final int REQUEST_ENABLE_BT = 111;
    private String localAddress = null;
    private String TAG = "BangleUtil";
    /**
     * Message code for the countdown; handleMessage returns false for any other code, leaving
     * those messages to the Handler's default handling.
     */
    private static final int MAINTIMECOUNT = 11111;
    private static Dialog mDialog;

    private static Dialog mTwoDialog;

    private BangleUtil(){
        SDK_VERSIONS = -1;
    }

    public void dissmissDialog(){

    }
    /**
     * 连接方法
     **/
    private void getDeviceAndConnect() {
        // Posts the whole check to the main thread, so this method returns before any scan begins.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not connected: a saved value is used only if it does not contain the substring
                // "no", because that is how the default is detected. Any saved value containing
                // "no" is therefore treated as nothing saved.
                if (!MyApplication.mBlePresenter.isConnected()) {
                    String obj = (String) UserSPHelper.get(MyApplication.getContext(), "devicename", "no");
                    if (!obj.contains("no")) {
                        localFindAddress = obj;
                        scanAndConnect();
                    }
                } else {
                    // Already connected: a bound account starts a scan without refreshing
                    // localFindAddress, so scanCallback matches against whatever value it already
                    // holds.
                    if (CommUtil.getDefault().isBindDevice()) {
                        scanAndConnect();
                    }
                }
            }
        });

    }

    private Handler backCountTimer = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick decrements and re-queues itself only while the count stays above 0. For
            // example, 12 becomes 11 and is re-queued, and the tick that reaches 0 stops the
            // chain.
            if (msg.what == MAINTIMECOUNT) {
                backCountNum--;
                if (backCountNum > 0) {
                    backCountTimer.sendEmptyMessageDelayed(MAINTIMECOUNT, 1000);
                }
                return true;
            }
            return false;
        }
    });

    private void scanAndConnect() {
        // The first tick is queued one second ahead, while the scan starts immediately.
        backCountTimer.sendEmptyMessageDelayed(MAINTIMECOUNT, 1000);
        MyApplication.mBlePresenter.startScanBle(scanCallback);
    }

    /**
     * Builds "name/address" for each result and only considers strings containing one of the four
     * tokens. A case-insensitive match of the whole string against localFindAddress hands off to
     * stopScan; while localFindAddress is null, nothing matches.
     */
    ILeScanCallback scanCallback = new ILeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            String showMsg = bluetoothDevice.getName() + "/" + bluetoothDevice.getAddress();
            boolean ret = showMsg.contains("OneBand") || showMsg.contains("Sungo") || showMsg.contains("OTA") || showMsg.contains("ota");
            if (ret) {
                if (localFindAddress != null && showMsg.equalsIgnoreCase(localFindAddress)) {
                    stopScan();
                }
            }
        }

        @Override
        public void onOperationFailed(int i) {

        }
    };


    private void connectThreeCircleBand() {
        // Connected or ReadWriteOK: with a saved device and a bound account, only a sticky event
        // 8200001 carrying int 3 is posted. postSticky keeps the event, so subscribers that
        // register later still receive it.
        if (YCBTClient.connectState() == Constants.BLEState.Connected || YCBTClient.connectState() == Constants.BLEState.ReadWriteOK) {
            Object obj = UserSPHelper.get(MyApplication.getContext(), "devicename", "no");
            boolean ret = ((String) obj).contains("no");
            if (!ret) {
                if (CommUtil.getDefault().isBindDevice()) {
                    MessageEvent event = new MessageEvent(8200001);
                    event.setIntdata(3);
                    EventBus.getDefault().postSticky(event);
                }
            }
        } else {
            // Not connected: splits the saved "name/address" into deviceName and tempMacVal and
            // builds a ScanDeviceBean by hand with RSSI 1. Connecting therefore needs no scan
            // result.
            if (CommUtil.getDefault().isBindDevice()) {
                Object obj = UserSPHelper.get(MyApplication.getContext(), "devicename", "no");
                String deviceName = "";
                String ret = (String) obj;
                if (!ret.contains("no")) {
                    deviceName = ret.split("/")[0];
                    tempMacVal = ret.split("/")[1];
                    ScanDeviceBean scanDeviceBean = new ScanDeviceBean();
                    scanDeviceBean.setDeviceMac(tempMacVal);
                    scanDeviceBean.setDeviceName(deviceName);
                    scanDeviceBean.setDeviceRssi(1);
                    thirdDefaultConnect(scanDeviceBean);
                }
            }
        }
    }


    public void stopScan() {
        String deviceAddress = "";
        // Requires localFindAddress to be non-null and to contain a slash; otherwise the split
        // throws before the scan is stopped.
        deviceAddress = localFindAddress.split("/")[1];
        localAddress = deviceAddress;
        // split never yields null elements, so upper-casing always runs; for example, a saved
        // "Band/ab:cd" gives "AB:CD".
        if (localAddress != null) {
            localAddress = localAddress.toUpperCase();
        }
        // Connecting waits for the stop-scan callback and then a further 1000 ms before
        // mBlePresenter.connect, so the scan is over first. Failures of either call are ignored.
        MyApplication.mBlePresenter.stopScanBle(scanCallback, new IStopScanBleCallback() {
            @Override
            public void onStopedScan() {
                // A no-argument Handler binds to the Looper of the thread running onStopedScan, so
                // that thread must have one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.mBlePresenter.connect(localAddress, new IOperationMonitor() {
                            @Override
                            public void onOperationFailed(int i) {

                            }
                        });
                    }
                }, 1000);
            }

            @Override
            public void onOperationFailed(int i) {

            }
        });
    }

    private void thirdDefaultConnect(ScanDeviceBean bean) {
        // Only names containing "Sungo3" are connected; any other bean returns silently.
        if (bean.getDeviceName().contains("Sungo3")) {
            if (bean.getDeviceMac().equalsIgnoreCase(tempMacVal)) {
                // stopScanBle and connectBle are guarded separately, so an exception while
                // stopping the scan still lets the connect run.
                try {
                    YCBTClient.stopScanBle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    YCBTClient.connectBle(tempMacVal, new BleConnectResponse() {
                        @Override
                        public void onConnectResponse(int i) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static BangleUtil getInstance(){
        return instance;
    }


    /**
     * Reads firmware information from the active SDK and announces it with MessageEvent 8200101.
     */
    public void getDeviceData() {
        if(SDK_VERSIONS == 1){
            // SDK 1 queries only while mBlePresenter is connected. A failure shows its error code
            // in a toast; success caches the version under AC_BLUE_VERSIONONE before posting the
            // event.
            if (MyApplication.mBlePresenter.isConnected()) {
                MyApplication.mBlePresenter.readFirmwareVersion(new ReadFirmwareVersionCallback() {
                    @Override
                    public void onOperationFailed(int erroCode) {
                        ToastUtil.showText("onOperationFailed erroCode=" + erroCode);
                    }

                    @Override
                    public void onReadFirmWareVersion(String fw) {
                        ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSIONONE", fw);
                        EventBus.getDefault().post(new MessageEvent(8200101));
                    }
                });
            }
        }else if(SDK_VERSIONS == 3){
            // The response map is serialized to JSON with Gson and then parsed into BandBaseInfo.
            YCBTClient.getDeviceInfo(new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    // A null map is ignored. A parsed result replaces the shared static
                    // MyData.bandBaseInfo, and the event is sent only when its data part is
                    // present.
                    if (hashMap != null) {
                        String json = new Gson().toJson(hashMap);
                        MyData.bandBaseInfo = new Gson().fromJson(json, BandBaseInfo.class);
                        if(MyData.bandBaseInfo != null && MyData.bandBaseInfo.getData() !=null){
                            // Version and battery are cached on the main thread, while event
                            // 8200101 below is posted from the callback thread straight away, so
                            // the two can run in either order.
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    XLog.e(TAG,"固件版本"+ MyData.bandBaseInfo.getData().getDeviceVersion());
                                    ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                                    ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                }
                            });
                            MessageEvent event = new MessageEvent(8200101);
                            EventBus.getDefault().post(event);
                        }
                    }


                }
            });
        }

    }

    /**
     * Turns raising-the-wrist screen-on on or off. SDK 1 passes the same four numeric arguments
     * both times and only flips the flag, with a toast only when enabling succeeds; SDK 3 sends 1
     * or 0 to settingRaiseScreen.
     */
    public void openTaiWan(boolean isOpen) {
        if(SDK_VERSIONS == 1){
            if(isOpen){
                MyApplication.mBlePresenter.setBrightenScreenOnHandUp(true, 23, 30, 8, 0, new BrightenScreenOnHandUpCallback() {
                    @Override
                    public void onSetBrightenScreenOnHandUpSuccess() {
                        ToastUtil.showText("设置成功");
                    }

                    @Override
                    public void onOperationFailed(int i) {

                    }

                    @Override
                    public void onSetBrightenScreenOnHandUpFailed() {

                    }
                });
            }else{
                MyApplication.mBlePresenter.setBrightenScreenOnHandUp(false, 23, 30, 8, 0, new BrightenScreenOnHandUpCallback() {
                    @Override
                    public void onSetBrightenScreenOnHandUpSuccess() {

                    }

                    @Override
                    public void onOperationFailed(int i) {

                    }

                    @Override
                    public void onSetBrightenScreenOnHandUpFailed() {

                    }
                });
            }
        }else if(SDK_VERSIONS == 3){
            if(isOpen){
                YCBTClient.settingRaiseScreen(1, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        if (i == 0) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                });
            }else{
                YCBTClient.settingRaiseScreen(0, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        if (i == 0) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                });
            }
        }
    }



    //设置12小时还是24小时制
    public void setTimeModle(int hour) {
        // SDK 1 sends mode 1 for 12-hour and 2 for 24-hour. Every other SDK value (not just 3) sends
        // mode 2 through mBlePresenter and, for 12 or 24, also a YCBTClient unit setting.
        if(SDK_VERSIONS == 1){
                // 12 maps to mode 1, and any other hour, not only 24, maps to mode 2.
                MyApplication.mBlePresenter.setTimeMode(hour == 12 ? 1 : 2, new TimeModeCallback() {
                    @Override
                    public void onSetTimeModeSuccess() {
                        ToastUtil.showText("时间设置成功");
                    }

                    @Override
                    public void onOperationFailed(int i) {

                    }
                });
        }else{
            // Sent for every hour value on this path, whatever SDK_VERSIONS holds.
            MyApplication.mBlePresenter.setTimeMode(2, new TimeModeCallback() {
                @Override
                public void onSetTimeModeSuccess() {
                    ToastUtil.showText("时间设置成功");
                }

                @Override
                public void onOperationFailed(int i) {

                }
            });
            // Only 12 and 24 reach YCBTClient, and the calls differ only in the fourth argument (1
            // for 12, 0 for 24). The toast appears on any response without checking its code.
            if (hour == 12) {
                YCBTClient.settingUnit(0, 0, 0, 1, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        ToastUtil.showText("时间设置成功");
                    }
                });
            } else if (hour == 24) {
                YCBTClient.settingUnit(0, 0, 0, 0, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        ToastUtil.showText("时间设置成功");
                    }
                });
            }
        }
    }


    //调光
    public void setLightOrder(int level){
        // SDK 1 sends nothing; SDK 3 passes level through unchanged, with no range check here.
        if(SDK_VERSIONS == 1){

        }else if(SDK_VERSIONS == 3){
            YCBTClient.settingDisplayBrightness(level, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }


    /**
     * Starts or stops the device-finding command. SDK 1 sends 1 or 0; SDK 3 also changes the third
     * argument, 3 when starting and 1 when stopping.
     */
    public void findDevice(boolean isOpen) {
        if(SDK_VERSIONS == 1){
            if(isOpen){
                MyApplication.mBlePresenter.findDevice(1, new FindDeviceCallback() {
                    @Override
                    public void onSendSuccess() {

                    }

                    @Override
                    public void onOperationFailed(int i) {

                    }
                });
            }else{
                MyApplication.mBlePresenter.findDevice(0, new FindDeviceCallback() {
                    @Override
                    public void onSendSuccess() {

                    }

                    @Override
                    public void onOperationFailed(int i) {

                    }
                });
            }
        }else if(SDK_VERSIONS == 3){
            if(isOpen){
                YCBTClient.appFindDevice(1, 5, 3, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {

                    }
                });
            }else{
                YCBTClient.appFindDevice(0, 5, 1, new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {

                    }
                });
            }
        }
    }


    /**
     * Reports a live link rather than a stored binding: true when YCBTClient's raw state code is
     * 10, otherwise whatever mBlePresenter.isConnected returns.
     */
    public boolean isBingdDevice() {
        boolean bindSate = false;
        int ret = YCBTClient.connectState();
        if (ret == 10) {
            bindSate = true;
        } else if(MyApplication.mBlePresenter.isConnected()){
            bindSate=true;
        }
        return bindSate;
    }

    /**
     * Disconnects through both SDKs regardless of SDK_VERSIONS.
     */
    public void cancelDevice() {
        MyApplication.mBlePresenter.disconnect();
        YCBTClient.disconnectBle();
    }

    /**
     * Factory reset through the active SDK; other SDK_VERSIONS values send nothing, and neither
     * path reports the outcome.
     */
    public void reset(){
        if(SDK_VERSIONS == 1){
            MyApplication.mBlePresenter.reset(new ResetCallback() {
                @Override
                public void onResetSuccess() {

                }

                @Override
                public void onOperationFailed(int i) {

                }
            });
        }else if(SDK_VERSIONS == 3){
            YCBTClient.settingRestoreFactory(new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }
}
