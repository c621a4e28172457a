package com.bratador.base.comm.mod.bean;

import java.util.List;

/**
 * 城市日出日落时间（HH:mm）。
 */
public class SunTimeBean {
    private List<CityInfoBean> cityInfo;

    public List<CityInfoBean> getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(List<CityInfoBean> cityInfo) {
        this.cityInfo = cityInfo;
    }

    public static class CityInfoBean {
        private String sunrise;
        private String sunset;

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }
    }
}
