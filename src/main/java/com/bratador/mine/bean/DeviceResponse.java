package com.bratador.mine.bean;

import java.util.List;

/**
 * The answer of /user/mine/getDevice: code "200" is success, data lists the user's bound devices.
 */
public class DeviceResponse {
    private String code;
    private String message;
    private List<DeviceResponseModel> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DeviceResponseModel> getData() {
        return data;
    }

    public static class DeviceResponseModel {
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }
    }
}
