/*
 * Wraps a response whose data is a nested holder of one sid string; that nested class shares its
 * simple name with the top-level SidBean in this package but is a distinct type, so imports must
 * pick the right one.
 */
package com.bratador.base.bean;

public class SidResponse extends BaseComResponse {

    private SidBean data;

    public SidBean getData() {
        return data;
    }

    public void setData(SidBean data) {
        this.data = data;
    }

    public static class SidBean {
        /**
         * 响应Sid
         */

        private String sid;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        @Override
        public String toString() {
            return "SidBean{" +
                    "sid='" + sid + '\'' +
                    '}';
        }
    }

    /**
     * Prints data through the nested toString, or the text null when no data was set.
     */
    @Override
    public String toString() {
        return "SidResponse{" +
                "data=" + data +
                '}';
    }
}
