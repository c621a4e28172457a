/*
 * Holds sleep results as plain fields with no logic: a top-level record with a code, a data type
 * and a list of BandSleepDataModel. Each BandSleepDataModel summarises one period with light and
 * deep sleep counts and totals, start and end times, and its own list of BandSleepModel segments.
 * Setters store what they are given, lists included, without copying or checking. Unset lists
 * therefore read as null and unset numbers as 0.
 */
package com.bratador.base.activity.blue.mod;

import java.util.List;

public class BandSleepData {
    private int code;

    private int dataType;
    /**
     * Null until setData is called, so callers that iterate it must check first.
     */
    private List<BandSleepDataModel> data;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BandSleepDataModel> getData() {
        return data;
    }

    public void setData(List<BandSleepDataModel> data) {
        this.data = data;
    }

    /**
     * One summary period; the count and total fields are separate ints and are not derived from
     * sleepData here, so they can disagree with the segment list if set independently.
     */
    public static class BandSleepDataModel {
        private List<BandSleepModel> sleepData;
        private int lightSleepCount;
        private int lightSleepTotal;
        private int deepSleepCount;
        private int deepSleepTotal;
        /**
         * Times are longs while counts and totals are ints; this class fixes no unit for either.
         */
        private long endTime;
        private long startTime;


        public List<BandSleepModel> getSleepData() {
            return sleepData;
        }

        public void setSleepData(List<BandSleepModel> sleepData) {
            this.sleepData = sleepData;
        }

        public int getLightSleepCount() {
            return lightSleepCount;
        }

        public void setLightSleepCount(int lightSleepCount) {
            this.lightSleepCount = lightSleepCount;
        }

        public int getDeepSleepCount() {
            return deepSleepCount;
        }

        public void setDeepSleepCount(int deepSleepCount) {
            this.deepSleepCount = deepSleepCount;
        }

        public int getDeepSleepTotal() {
            return deepSleepTotal;
        }

        public void setDeepSleepTotal(int deepSleepTotal) {
            this.deepSleepTotal = deepSleepTotal;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getLightSleepTotal() {
            return lightSleepTotal;
        }

        public void setLightSleepTotal(int lightSleepTotal) {
            this.lightSleepTotal = lightSleepTotal;
        }
    }

    /**
     * One segment inside a period's sleepData, with a length, a type code and a start time, all
     * stored unchecked.
     */
    public static class BandSleepModel {
        private int sleepLen;
        private int sleepType;
        private long sleepStartTime;


        public int getSleepLen() {
            return sleepLen;
        }

        public void setSleepLen(int sleepLen) {
            this.sleepLen = sleepLen;
        }

        public int getSleepType() {
            return sleepType;
        }

        public void setSleepType(int sleepType) {
            this.sleepType = sleepType;
        }

        public long getSleepStartTime() {
            return sleepStartTime;
        }

        public void setSleepStartTime(long sleepStartTime) {
            this.sleepStartTime = sleepStartTime;
        }
    }
}
