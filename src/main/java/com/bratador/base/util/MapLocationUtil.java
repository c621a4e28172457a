/*
 * Wraps a Baidu LocationClient that is configured through a fluent Builder. The Builder holds
 * option values with defaults. create() builds the client on the application context, applies the
 * options from configOption(), and registers one listener. That listener is a raw
 * BDLocationListener if one was set; otherwise it is a wrapper that routes each result to
 * OnLocationListener.onError or onComplete by its location type code. The resulting instance takes
 * the client and listener from the Builder and only starts, stops or unregisters them.
 */
package com.bratador.base.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MapLocationUtil {
    public enum CoorType {
        CoorType_gcj02,//国测局加密坐标
        CoorType_bd09,//百度加密墨卡托坐标
        CoorType_bd09ll//百度加密经纬度坐标
    }

    public enum LocationMode {
        Mode_Only_Net,//仅使用网络定位
        Mode_Only_GPS,//仅使用gps定位
        Mode_Mix//同时使用网络和gps定位
    }

    /**
     * client is always set by create(); listener stays null when neither kind of listener was
     * given to the Builder.
     */
    private LocationClient client;
    private BDLocationListener listener;

    private MapLocationUtil(Builder builder) {
        this.listener = builder.listener;
        this.client = builder.client;
    }

    /**
     * Starting is skipped while the client already runs, so repeated calls do not restart it.
     */
    public void startLocation() {
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    public void stopLocation() {
        // The listener is unregistered before the client is stopped, and both steps run only when
        // a listener exists. Exceptions are printed and swallowed.
        try {
            if (client != null && listener != null) {
                client.unRegisterLocationListener(listener);
                client.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the listener but leaves the client running; it does nothing once the client has
     * stopped.
     */
    public void unRegister() {
        if (client != null && client.isStarted()) {
            if (listener != null) {
                client.unRegisterLocationListener(listener);
            }
        }
    }


    /**
     * Callback pair used by the wrapper built in create(); each result reaches exactly one of the
     * two methods.
     */
    public interface OnLocationListener {
        void onComplete(BDLocation location);

        void onError();
    }

    public static class Builder {
        private Context context;
        private LocationClient client;
        private int scanSpan;
        private CoorType coorType;
        private LocationMode locationMode;
        private boolean isNeedDeviceDirect;
        private boolean openGps;
        private boolean isNeedLocationPoiList;
        private int timeOut;
        private boolean enableSimulateGps;
        private boolean isLocationNotify;
        private BDLocationListener listener;
        private OnLocationListener onLocationListener;

        /**
         * The defaults are a scan span of 10, bd09 coordinates, mixed network and GPS mode, and a
         * timeout of 10000. Device direction, GPS, the POI list and location notify are on, and
         * simulated GPS is off.
         */
        public Builder(Context context) {
            this.scanSpan = 10;
            this.coorType = CoorType.CoorType_bd09;
            this.locationMode = LocationMode.Mode_Mix;
            this.isNeedDeviceDirect = true;
            this.openGps = true;
            this.isNeedLocationPoiList = true;
            this.timeOut = 10000;
            this.enableSimulateGps = false;
            this.isLocationNotify = true;
            this.context = context;
        }

        public Builder setScanSpan(int scanSpan) {
            this.scanSpan = scanSpan;
            return this;
        }

        public Builder setCoorType(CoorType coorType) {
            this.coorType = coorType;
            return this;
        }

        public Builder setLocationMode(LocationMode locationMode) {
            this.locationMode = locationMode;
            return this;
        }

        public Builder setNeedDeviceDirect(boolean isNeedDeviceDirect) {
            this.isNeedDeviceDirect = isNeedDeviceDirect;
            return this;
        }

        public Builder setOpenGps(boolean openGps) {
            this.openGps = openGps;
            return this;
        }

        public Builder setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
            this.isNeedLocationPoiList = isNeedLocationPoiList;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setNeedAddress(boolean isNeedAddress) {
            return this;
        }

        public Builder setEnableSimulateGps(boolean enableSimulateGps) {
            this.enableSimulateGps = enableSimulateGps;
            return this;
        }

        public Builder setLocationNotify(boolean isLocationNotify) {
            this.isLocationNotify = isLocationNotify;
            return this;
        }

        /**
         * If both kinds of listener are set, create() registers this raw listener and ignores the
         * OnLocationListener.
         */
        @Deprecated
        public Builder setListener(BDLocationListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setListener(OnLocationListener onLocationListener) {
            this.onLocationListener = onLocationListener;
            return this;
        }

        /**
         * Translates the Builder's enums into SDK settings, while the remaining flags pass through
         * unchanged. Setting coorType or locationMode to null makes its switch throw
         * NullPointerException.
         */
        private LocationClientOption configOption() {
            LocationClientOption option = new LocationClientOption();
            option.setScanSpan(scanSpan);
            //地址信息始终需要
            option.setIsNeedAddress(true);
            switch (coorType) {
                case CoorType_gcj02:
                    option.setCoorType("gcj02");//设置返回的定位结果坐标系
                    break;
                case CoorType_bd09:
                    option.setCoorType("bd09");//设置返回的定位结果坐标系
                    break;
                case CoorType_bd09ll:
                    option.setCoorType("bd09ll");//设置返回的定位结果坐标系
                    break;
            }
            option.setIgnoreKillProcess(true);
            //需要海拔高度信息
            option.setIsNeedAltitude(true);
            //需要位置描述信息
            option.setIsNeedLocationDescribe(true);
            //设置定位模式
            switch (locationMode) {
                case Mode_Only_GPS:
                    option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                    break;
                case Mode_Only_Net:
                    option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                    break;
                case Mode_Mix:
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    break;
            }

            option.setNeedDeviceDirect(isNeedDeviceDirect);
            //设置是否使用gps
            option.setOpenGps(openGps);
            option.setIsNeedLocationPoiList(isNeedLocationPoiList);
            option.setTimeOut(timeOut);
            option.setEnableSimulateGps(enableSimulateGps);
            option.setLocationNotify(isLocationNotify);
            return option;
        }

        /**
         * The client is built on the application context, so it does not hold the caller's
         * context. The client and listener are stored in Builder fields before the constructor
         * runs, because the constructor copies them from there.
         */
        public MapLocationUtil create() {
            client = new LocationClient(context.getApplicationContext());
            client.setLocOption(configOption());
            if (listener != null) {
                client.registerLocationListener(listener);
            } else if (onLocationListener != null) {
                // The wrapper is kept in the listener field so the instance can unregister it
                // later. A second create() on the same Builder therefore takes the first branch
                // and registers that same wrapper on a new client.
                listener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        int errorCode = location.getLocType();
                        switch (errorCode) {
                            // 定位失败的返回码
                            case 0:
                            case 62:
                            case 63:
                            case 162:
                            case 167:
                            case 505:
                            case 67:
                            case 68:
                                onLocationListener.onError();
                                break;
                            // Every type code outside the listed ones counts as success; for
                            // example, a code of 61 is not listed, so that location goes to
                            // onComplete.
                            default:
                                onLocationListener.onComplete(location);
                                break;
                        }
                    }
                };
                client.registerLocationListener(listener);
            }
            return new MapLocationUtil(this);
        }
    }
}
