/*
 * Describes one alarm and converts it to and from an 8-bit integer in which the top bit is the
 * on/off state and bits 0 to 6 mark days 1 to 7. The three-argument constructor decodes that
 * integer into t_open and the comma-separated day list valueArray. getweek encodes them back,
 * passing through BinaryToHex on the way.
 */
package com.bratador.base.activity.blue.mod;

import java.io.Serializable;

/**
 * 时钟对象
 */
public class ClockInfo implements Serializable {
    public boolean t_open;//是否开启闹钟
    public int c_hour;//小时
    public int c_min;//分钟
    /**
     * "0" means no repeat days; getweek matches no day for it and leaves all day bits clear.
     */
    public String valueArray="0";//重复星期值
    public int uplater;
    public int type;


    public ClockInfo() {}


    /**
     * @param c_hour   小时
     * @param c_min    分钟
     * @param valueInt 最初接收的十进制对象
     *                 用于闹钟云数据的转换
     */
    public ClockInfo(int c_hour, int c_min, int valueInt) {
        this.c_hour = c_hour;
        this.c_min = c_min;
        String valueStr = Integer
                .toBinaryString(valueInt);
        // Left-padding to 8 characters puts the on/off state at index 0; values above 255 give
        // longer strings, and only their first 8 characters are read.
        if (valueStr.length() < 8) {// 补全8位
            int count = 8 - valueStr.length();
            for (int i = 0; i < count; i++) {
                valueStr = "0" + valueStr;
            }
        }

        String valueArrayStr = "";// 重复星期字符串
        for (int k = 0; k < 8; k++) {
            int valueInt1 = Integer.parseInt(valueStr.substring(k, k + 1));// 二进制判断状态
            // 第一个二进制位判断 闹钟的开关状态
            if (k == 0) {
                if (valueInt1 == 0) {
                    t_open = false;// 闹钟开关状态
                } else {
                    t_open = true;// 闹钟开关状态
                }
            } else {// 获取周一到周日的开关状态
                if (valueInt1 == 1) {// 当前值不为0则把二进制转换后的值添加到字符串中
                    if (!valueArrayStr.equals("")) {
                        // Days are found from 7 down to 1 and prepended, so the list ends up
                        // ascending; for example 131 is "10000011", giving t_open true and
                        // valueArray "1,2".
                        valueArrayStr = (8 - k) + "," + valueArrayStr;
                    } else {// 第一个值的添加
                        valueArrayStr = (8 - k) + valueArrayStr;
                    }
                }
            }
        }

        if (!valueArrayStr.equals(""))// 重复时间最终字符串
            valueArray = valueArrayStr;

    }

    /**
     * @return 返回 闹钟云数据计算后的整数值
     */
    public int getweek() {
        // 每周字符串去分隔
        String[] ValueStrs = valueArray.split(",");
        String valueStr = "";
        // 0000 0000 8位
        for (int i = 0; i < 8; i++) {
            if (i != 7) {
                // 闹钟数字字符串拆分的数据和二进制位相遍历 相符的1不符的0
                boolean isHave = false;
                for (String ValueStr : ValueStrs) {
                    // Day n sets bit n-1, and each entry must parse as an integer or parseInt
                    // throws.
                    if (i == Integer.parseInt(ValueStr) - 1) {
                        isHave = true;
                        break;
                    }
                }
                if (isHave) {
                    valueStr = "1" + valueStr;
                } else {
                    valueStr = "0" + valueStr;
                }
            } else {
                if (t_open) {
                    valueStr = "1" + valueStr;
                } else {// 闹钟开关状态
                    valueStr = "0" + valueStr;
                }
                // 二进制处理
                int valueInt = Integer.parseInt(
                        ClockInfo.BinaryToHex(valueStr), 16);

                // With t_open true and "1,2" the string is "10000011", hex "83", giving 131, the
                // same value the constructor decoded.
                return valueInt;
            }
        }
        return 0;
    }

    /**
     * @param sourceStr 源二进制数据
     * @return 返回 转换后的十六进制字符串
     */
    public static String BinaryToHex(String sourceStr) {
        if (sourceStr.equals("")) {
            return "0";
        } else {
            // Only 0 and 1 characters parse; "10000011" becomes "83".
            return Long.toHexString(Long.parseLong(sourceStr, 2));

        }
    }

    @Override
    public String toString() {
        return "ClockInfo{" +
                "t_open=" + t_open +
                ", c_hour=" + c_hour +
                ", c_min=" + c_min +
                ", valueArray='" + valueArray + '\'' +
                '}';
    }
}
