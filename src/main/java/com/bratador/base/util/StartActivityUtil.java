/*
 * Holds the ARouter route paths of the app's screens as string constants and opens a screen by
 * path through ARouter. A caller passes one of these constants, or any registered path, to
 * startActivity, which builds the route and navigates with no extras.
 */
package com.bratador.base.util;

import com.alibaba.android.arouter.launcher.ARouter;

public class StartActivityUtil {

    /**
     * app
     */
    public static final String MainActivity = "/app/MainActivity";

    /**
     * healthy
     */
    public static final String MeasurePrepareActivity = "/bundlehealthy/MeasurePrepareActivity";
    /**
     * ARouter takes the first path segment as the route group, so this route sits in group
     * "bundlehealthy" while the report route below sits in group "healthy".
     */
    public static final String EEBloodTwoWatchTestActivity = "/bundlehealthy/EEBloodTwoWatchTestActivity";
    public static final String MeasureReportActivity = "/healthy/MeasureReportActivity";


    /**
     * device
     */
    public static final String DeviceTypeSelectActivity = "/device/deviceTypeSelectActivity";
    public static final String ScanDeviceListActivity_Three = "/device/scanDeviceListActivity_Three";
    public static final String ScanDeviceListActivity_Four = "/device/scanDeviceListActivity_Four";
    /**
     * The path is in group "device_holder", not "device", and its last segment differs from the
     * constant's name; callers must use the constant rather than rebuild the path from the name.
     */
    public static final String DeviceConnectVerifyActivity = "/device_holder/deviceConnectActivity";
    public static final String DeviceMainActivity = "/device/deviceMainActivity";
    public static final String DeviceMainTwoActivity = "/device/deviceMainTwoActivity";

    /**
     * Route in group "bundlepromotion", kept with the device routes.
     */
    public static final String MuseListActivity = "/bundlepromotion/MuseListActivity";


    /**
     * my
     */
    public static final String LoginActivity = "/mine/LoginActivity";
    public static final String MinePayctivity = "/mine/MinePayActivity";
    public static final String MinePayContinueActivity = "/mine/MinePayContinueActivity";
    public static final String MineArchivesWebActivity = "/bundlemine/MineArchivesWebActivity";
    public static final String MineCsReportWebActivity = "/bundlemine/MineCsReportWebActivity";
    public static final String MineVipActivity = "/bundlemine/MineVipActivity";
    public static final String SecretAgreementActivity = "/mine/SecretAgreementActivity";
    public static final String AgreementActivity = "/mine/AgreementActivity";

    /**
     * webview
     */
    public static final String WebViewActivity = "/bundlebase/webview/WebViewActivity";

    public static final String DaylyCalendarActivity = "/healthy/DaylyCalendarActivity";
    public static final String OrderConfirmActivity = "/healthy/OrderConfirmActivity";

    public static final String OrderMainActivity = "/healthy/OrderMainActivity";
    public static final String OrderCalendarActivity = "/healthy/OrderCalendarActivity";
    public static final String OrderActivity = "/healthy/OrderActivity";
    public static final String OrderRecordActivity = "/healthy/OrderRecordActivity";

    /**
     * The path must match a route registered with ARouter. No bundle, flags or context are
     * attached, so the target gets no arguments from this call.
     */
    public static void startActivity(String routerPath) {
        ARouter.getInstance().build(routerPath).navigation();
    }
}
