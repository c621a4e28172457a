package com.bratador.base.comm.mod.response;

import com.bratador.base.bean.BaseComResponse;

/**
 * 绑定设备返回，data.purpose 是设备用途。
 */
public class BindDeviceResponse extends BaseComResponse {
    private BindDeviceBean data;

    public BindDeviceBean getData() {
        return data;
    }

    public void setData(BindDeviceBean data) {
        this.data = data;
    }

    public static class BindDeviceBean {
        private int purpose;

        public int getPurpose() {
            return purpose;
        }

        public void setPurpose(int purpose) {
            this.purpose = purpose;
        }
    }
}
