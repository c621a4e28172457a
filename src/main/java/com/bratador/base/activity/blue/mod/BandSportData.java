/*
 * Holds sport results as plain fields: a code, a data type and a list of BandSportModel entries.
 * Each entry has distance, calorie and step ints and start and end times as longs. Setters store
 * values as given without copying or validation, so data is null and numbers are 0 until set.
 */
package com.bratador.base.activity.blue.mod;

import java.util.List;

public class BandSportData {
    private int code;
    private int dataType;
    /**
     * Null until setData is called.
     */
    private List<BandSportModel> data;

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

    public List<BandSportModel> getData() {
        return data;
    }

    public void setData(List<BandSportModel> data) {
        this.data = data;
    }

    /**
     * One sport entry; nothing here ensures sportEndTime is after sportStartTime or that the
     * counts are non-negative.
     */
    public static class BandSportModel {

        private int sportDistance;
        private int sportCalorie;
        private int sportStep;
        private long sportEndTime;
        private long sportStartTime;

        public int getSportDistance() {
            return sportDistance;
        }

        public void setSportDistance(int sportDistance) {
            this.sportDistance = sportDistance;
        }

        public long getSportEndTime() {
            return sportEndTime;
        }

        public void setSportEndTime(long sportEndTime) {
            this.sportEndTime = sportEndTime;
        }

        public int getSportCalorie() {
            return sportCalorie;
        }

        public void setSportCalorie(int sportCalorie) {
            this.sportCalorie = sportCalorie;
        }

        public long getSportStartTime() {
            return sportStartTime;
        }

        public void setSportStartTime(long sportStartTime) {
            this.sportStartTime = sportStartTime;
        }

        public int getSportStep() {
            return sportStep;
        }

        public void setSportStep(int sportStep) {
            this.sportStep = sportStep;
        }
    }
}
