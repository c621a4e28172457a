package com.bratador.base.bean;

/**
 * 天气返回，data 是当天天气。
 */
public class WeatherBean extends BaseComResponse {
    private WeatherModel data;

    public WeatherModel getData() {
        return data;
    }

    public void setData(WeatherModel data) {
        this.data = data;
    }

    public static class WeatherModel {
        private String weather;
        private String phaseName;
        private String windDirection;
        private String windSpeed;
        private String tempLow;
        private String tempHight;
        private String temp;

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public void setPhaseName(String phaseName) {
            this.phaseName = phaseName;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public String getTempLow() {
            return tempLow;
        }

        public void setTempLow(String tempLow) {
            this.tempLow = tempLow;
        }

        public String getTempHight() {
            return tempHight;
        }

        public void setTempHight(String tempHight) {
            this.tempHight = tempHight;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }
    }
}
