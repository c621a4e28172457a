package com.bratador.base.comm.mod.response;

import java.util.List;

/**
 * 手环环境光记录列表。
 */
public class EnvironmentResponse {
    private List<Environment> data;

    public List<Environment> getData() {
        return data;
    }

    public void setData(List<Environment> data) {
        this.data = data;
    }

    public static class Environment {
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
