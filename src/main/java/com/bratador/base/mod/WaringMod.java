/*
 * Holds a lazily built list of three warning entries, for drinking, driving and sport, shared by
 * the whole process. The first getdata call builds the list, and later calls return that same
 * mutable list, so changes made by callers persist.
 */
package com.bratador.base.mod;

import java.util.ArrayList;

public class WaringMod {

    private static ArrayList<WaringBean> list;

    public static ArrayList<WaringBean> getdata() {
        if (list == null) {
            list = getlist();
        }
        return list;
    }

    private static ArrayList<WaringBean> getlist() {
        // The field itself is assigned as well as returned, so getdata stores this same object.
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            WaringBean bean = new WaringBean();
            if (i == 0) {
                bean.kind = "饮酒";
                bean.forecastId = "";
                bean.level = "";
            } else if (i == 1) {
                bean.kind = "驾车";
                bean.forecastId = "";
                bean.level = "";
            } else if (i == 2) {
                bean.kind = "运动";
                bean.forecastId = "";
                bean.level = "";
            }
            // risk follows the loop index plus one, giving 1, 2 and 3.
            bean.risk = i+1;
            list.add(bean);
        }
        return list;
    }

    public static class WaringBean {

        /** 选择风险的顺序*/
        public int risk = 1;

        public String kind;
        public String type;
        /**
         * level defaults to "0", but every entry built by getlist overwrites it with an empty
         * string.
         */
        public String level = "0";
        public String forecastId;


        @Override
        public String toString() {
            return "WaringBean{" +
                    "risk=" + risk +
                    ", kind='" + kind + '\'' +
                    ", type='" + type + '\'' +
                    ", level='" + level + '\'' +
                    ", forecastId='" + forecastId + '\'' +
                    '}';
        }
    }

}
