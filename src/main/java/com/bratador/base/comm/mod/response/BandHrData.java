package com.bratador.base.comm.mod.response;

import java.util.List;

/**
 * 手环心率记录列表。
 */
public class BandHrData {
    private List<BandHrModel> data;

    public List<BandHrModel> getData() {
        return data;
    }

    public void setData(List<BandHrModel> data) {
        this.data = data;
    }

    public static class BandHrModel {
        private int heartValue;
        private long heartStartTime;

        public int getHeartValue() {
            return heartValue;
        }

        public void setHeartValue(int heartValue) {
            this.heartValue = heartValue;
        }

        public long getHeartStartTime() {
            return heartStartTime;
        }

        public void setHeartStartTime(long heartStartTime) {
            this.heartStartTime = heartStartTime;
        }
    }
}
