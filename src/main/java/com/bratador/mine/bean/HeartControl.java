package com.bratador.mine.bean;

import java.io.Serializable;

/**
 * 心率提醒设置：最高、最低心率和开关，缓存在 ACache 的 "HEART_CHECK" 下。
 */
public class HeartControl implements Serializable {
    public String hight;
    public String low;
    public boolean isopen;
}
