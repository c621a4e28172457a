package com.bratador.base.comm.mod.response;

import java.util.List;

/**
 * 手环温湿度记录列表。
 */
public class HumidityResponse {
    private List<Humidity> data;

    public List<Humidity> getData() {
        return data;
    }

    public void setData(List<Humidity> data) {
        this.data = data;
    }

    public static class Humidity {
        private String tempValue;
        private String humidValue;
        private long startTime;
        private int type;

        public String getTempValue() {
            return tempValue;
        }

        public void setTempValue(String tempValue) {
            this.tempValue = tempValue;
        }

        public String getHumidValue() {
            return humidValue;
        }

        public void setHumidValue(String humidValue) {
            this.humidValue = humidValue;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
