package com.bratador.base.mod;

import com.bratador.base.bean.WeatherBean;

/**
 * 旧天气接口返回：status 0 表示成功。
 */
public class WeatherModel {
    private int status;
    private String msg;
    private WeatherBean.WeatherModel data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WeatherBean.WeatherModel getData() {
        return data;
    }

    public void setData(WeatherBean.WeatherModel data) {
        this.data = data;
    }
}
