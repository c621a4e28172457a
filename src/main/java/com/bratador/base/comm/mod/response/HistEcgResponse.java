package com.bratador.base.comm.mod.response;

import java.util.List;

/**
 * 手环历史 ECG/PPG 记录列表，每条带采集时间。
 */
public class HistEcgResponse {
    private List<HisEcgModel> data;

    public List<HisEcgModel> getData() {
        return data;
    }

    public void setData(List<HisEcgModel> data) {
        this.data = data;
    }

    public static class HisEcgModel {
        private long collectSendTime;

        public long getCollectSendTime() {
            return collectSendTime;
        }

        public void setCollectSendTime(long collectSendTime) {
            this.collectSendTime = collectSendTime;
        }
    }
}
