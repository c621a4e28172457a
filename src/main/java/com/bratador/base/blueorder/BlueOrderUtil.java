/*
 * Static wrappers that send band commands through YCBTClient, each with a fixed or derived
 * argument set and an anonymous BleDataResponse that mostly just logs the response code. Only
 * blueConnect and getBatteryOrder report back through a BlueOrderResult. getBatteryOrder also
 * updates the shared MyData.bandBaseInfo and the ACache entries, and posts to the EventBus. None
 * of the methods return a value, so results reach callers only through these callbacks.
 */
package com.bratador.base.blueorder;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.lanrovio.ycbtsdk.Response.BleConnectResponse;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.blue.mod.BandBaseInfo;
import com.bratador.base.application.MyApplication;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BlueOrderUtil {

    /**
     * @param mac
     * @param orderResult
     * @return void
     * @Title: blueConnect
     * @Description: 连接手环
     */
    public static void blueConnect(String mac, final BlueOrderResult orderResult) {
        // Every connect status code, whatever its value, is reported through orderSuccess as a
        // string; orderFail is never called here, so callers must interpret the number themselves.
        YCBTClient.connectBle(mac, new BleConnectResponse() {
            @Override
            public void onConnectResponse(int i) {
                orderResult.orderSuccess(String.valueOf(i));
            }
        });
    }

    /**
     * @return void
     * @Title: disConnect
     * @Description: 断开连接
     */
    public static void disConnect() {
        YCBTClient.disconnectBle();
    }

    /**
     * @param phoneUtil
     * @return void
     * @Title: sendMobile
     * @Description: 下发手机型号
     */
    public static void sendMobile(String phoneUtil, final BlueOrderResult result) {
        // The result callback passed in is never invoked, and the response is ignored.
        YCBTClient.appMobileModel(phoneUtil, new BleDataResponse() {

            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
            }
        });
    }

    /**
     * @param orderResult
     * @return void
     * @Title: getBatteryOrder
     * @Description: 获取电池电量
     */
    public static void getBatteryOrder(final BlueOrderResult orderResult) {
        YCBTClient.getDeviceInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                // A null map ends the call with no callback, no cache write and no event.
                if (hashMap != null) {
                    // The response map is serialized to JSON and parsed into BandBaseInfo.
                    Gson gson = new Gson();
                    String str = gson.toJson(hashMap);
                    // Stored in the static MyData.bandBaseInfo, so other code sees the latest
                    // device info. The runnable below reads this field again when it runs instead
                    // of using a local copy.
                    MyData.bandBaseInfo = gson.fromJson(str, BandBaseInfo.class);
                    if (null != MyData.bandBaseInfo) {
                        if (null != MyData.bandBaseInfo.getData()) {
                            // The cache writes and the success callback run on the UI thread, so
                            // orderResult may touch views. The value it receives is the battery
                            // value from the data block.
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                                    ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                    orderResult.orderSuccess(MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                }
                            });
                            // Posted right after the runnable is queued, not from inside it, so
                            // subscribers may run before the cache has been written.
                            MessageEvent event = new MessageEvent(8200101);
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }
        });
    }


    /**
     * @param sign 模式名称：正常模式、省电模式、关怀模式
     * @return void
     * @Title: sendBandMode
     * @Description: 下发手环的工作模式
     */

    public static void sendBandMode(final String sign) {
        // The power-saving label gives 2, the care label gives 1, and the normal label or any
        // unrecognised text leaves 0. A null sign throws NullPointerException at the first equals.
        int data = 0;
        if (sign.equals("省电模式")) {
            data = 2;
        } else if (sign.equals("正常模式")) {
        } else if (sign.equals("关怀模式")) {
            data = 1;
        }
        XLog.e("TimeSetActivity", sign + data);
        int finalData = data;
        YCBTClient.settingWorkingMode(finalData, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "code=" + i);
            }
        });
    }

    /**
     * 恢复出厂设置
     */
    public static void resetOrder() {
        // Resets the band to factory state; the response code is only logged, so the caller gets
        // no confirmation.
        YCBTClient.settingRestoreFactory(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "code=" + i);
            }
        });

    }

    /**
     * @param sign
     * @return void
     * @Title: setTimeMode
     * @Description: 设置时间制式
     */

    public static void setTimeMode(final String sign) {
        // Only the exact 12H label selects 1, and any other text sends 0. The other three unit
        // arguments are always sent as 0.
        int data = (sign.equals("12H模式")) ? 1 : 0;
        YCBTClient.settingUnit(0, 0, 0, data, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                // Only this method treats code 0 as success; the other methods log the code
                // without judging it.
                if (i == 0) {
                    XLog.e("TimeSetActivity", "时间模式设置成功=");
                } else {
                    XLog.e("TimeSetActivity", "时间模式设置失败=");
                }
            }
        });
    }

    /**
     * 体温设置
     */
    public static void setTemperature() {
        // setTemperature, setEnvironmental and setHumidity share this call. They differ only in
        // the second argument (5, 4, 3) and the third (20 here, 30 in the other two).
        YCBTClient.settingDataCollect(1, 5, 20, 5, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "体温code=" + i);
            }
        });
    }

    /**
     * 环境光
     **/
    public static void setEnvironmental() {
        YCBTClient.settingDataCollect(1, 4, 30, 5, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "环境光code=" + i);
            }
        });
    }

    /**
     * 设置温湿度
     **/
    public static void setHumidity() {
        YCBTClient.settingDataCollect(1, 3, 30, 5, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "温湿度code=" + i);
            }
        });


    }

    /**
     * 设置来电提醒
     */
    public static void setPhoneCall(String callStatus, String callNumber) {
        XLog.e("TimeSetActivity", "来电提醒，指令下发");
        // The first argument is fixed at 0, and callStatus and callNumber are forwarded as given.
        YCBTClient.appSengMessageToDevice(0, callStatus, callNumber, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "来电提醒code=" + i);

            }
        });
    }

    /**
     * 开启蓝牙提醒
     */
    public static void openBlueNotice() {
        // openBlueNotice and closeBlueNotice toggle the alert that uses second argument 0, while
        // openSportGoal and closeSportGoal toggle the one that uses 1.
        YCBTClient.settingBraceletStatusAlert(true, 0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "蓝牙开关控制=" + i);
            }
        });
    }

    /**
     * 温度提醒启动
     */
    public static void openTmpNotice() {
        // Opening and closing send identical thresholds and differ only in the boolean flag; both
        // ignore the response.
        YCBTClient.newSettingTemperatureAlarm(true, 37, 20, 3, 2, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

            }
        });
    }

    /**
     * 关闭温度提醒
     */
    public static void closeTmpNotice() {
        YCBTClient.newSettingTemperatureAlarm(false, 37, 20, 3, 2, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

            }
        });
    }

    /**
     * 设置步数目标
     *
     * @param stepNum
     */
    public static void setSportGoal(int stepNum) {
        // Only the second argument carries the step count, and the other goal arguments are sent
        // as 0.
        YCBTClient.settingGoal(0, stepNum, 0, 0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("openSport", "设置步数目标成功=" + i);
            }
        });
    }

    /**
     * 关闭步数目标提醒
     */
    public static void closeSportGoal() {
        YCBTClient.settingBraceletStatusAlert(false, 1, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("openSport", "关闭步数目标=" + i);
            }
        });
    }

    /**
     * 打开步数目标提醒
     */
    public static void openSportGoal() {
        YCBTClient.settingBraceletStatusAlert(true, 1, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("openSport", "打开步数目标=" + i);
            }
        });
    }

    /**
     * 关闭蓝牙提醒
     */
    public static void closeBlueNotice() {
        YCBTClient.settingBraceletStatusAlert(false, 0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("TimeSetActivity", "蓝牙开关控制=" + i);
            }
        });
    }

    /**
     * 开启数据上传提醒
     */
    public static void openDataUpload() {
        // Open and close differ only in the flag, both send 50, and neither looks at the response.
        YCBTClient.settingUploadReminder(true, 50, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

            }
        });
    }

    /**
     * 关闭数据上传提醒
     */
    public static void closeDataUpload() {
        YCBTClient.settingUploadReminder(false, 50, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

            }
        });
    }

}
