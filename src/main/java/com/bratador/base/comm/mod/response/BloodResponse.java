package com.bratador.base.comm.mod.response;

import java.util.List;

/**
 * 手环血氧记录列表。
 */
public class BloodResponse {
    private List<Blood> data;

    public List<Blood> getData() {
        return data;
    }

    public void setData(List<Blood> data) {
        this.data = data;
    }

    public static class Blood {
        private int value;
        private long startTime;
        private int type;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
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
