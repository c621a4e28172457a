package com.bratador.base.bean;

/**
 * 点击统计数据
 */
public class ClickCountBean {
}
