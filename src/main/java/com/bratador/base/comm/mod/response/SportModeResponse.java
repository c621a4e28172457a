package com.bratador.base.comm.mod.response;

import java.util.List;

/**
 * 手环运动模式记录列表。
 */
public class SportModeResponse {
    private List<SportModel> data;

    public List<SportModel> getData() {
        return data;
    }

    public void setData(List<SportModel> data) {
        this.data = data;
    }

    public static class SportModel {
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
