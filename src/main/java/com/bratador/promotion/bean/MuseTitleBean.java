package com.bratador.promotion.bean;

//冥想栏目标题bean
public class MuseTitleBean {
    private String title;

    public String getTitle() { return title; }
}
