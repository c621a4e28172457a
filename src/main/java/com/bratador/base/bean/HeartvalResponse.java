/*
 * Adds one HeartValBean under data to BaseComResponse. Every HeartValBean field is a String,
 * including ids, the date, the range and the two rate values, so nothing is parsed or validated
 * here and callers convert the text themselves. The two toString methods chain, so printing the
 * response prints each field of the bean in single quotes.
 */
package com.bratador.base.bean;

public class HeartvalResponse extends BaseComResponse {
    private HeartValBean data;

    public HeartValBean getData() {
        return data;
    }

    public void setData(HeartValBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HeartvalResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Flat record whose fields all default to null.
     */
    public static class HeartValBean {
        private String hrRangeId;
        private String userId;
        private String date;
        /**
         * hrRange, mhr and rhr are text; a caller that needs numbers must parse them and handle
         * null or non-numeric values.
         */
        private String hrRange;
        private String mhr;
        private String rhr;
        private String produceType;
        private String addTime;

        public String getHrRangeId() {
            return hrRangeId;
        }

        public void setHrRangeId(String hrRangeId) {
            this.hrRangeId = hrRangeId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHrRange() {
            return hrRange;
        }

        public void setHrRange(String hrRange) {
            this.hrRange = hrRange;
        }

        public String getMhr() {
            return mhr;
        }

        public void setMhr(String mhr) {
            this.mhr = mhr;
        }

        public String getRhr() {
            return rhr;
        }

        public void setRhr(String rhr) {
            this.rhr = rhr;
        }

        public String getProduceType() {
            return produceType;
        }

        public void setProduceType(String produceType) {
            this.produceType = produceType;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        @Override
        public String toString() {
            // Quotes every field, so a missing value prints as 'null' inside quotes, e.g.
            // mhr='null'.
            return "HeartValBean{" +
                    "hrRangeId='" + hrRangeId + '\'' +
                    ", userId='" + userId + '\'' +
                    ", date='" + date + '\'' +
                    ", hrRange='" + hrRange + '\'' +
                    ", mhr='" + mhr + '\'' +
                    ", rhr='" + rhr + '\'' +
                    ", produceType='" + produceType + '\'' +
                    ", addTime='" + addTime + '\'' +
                    '}';
        }
    }
}
