package com.bratador.base.bean;

/**
 * 操作结果，info 是提示文字。
 */
public class SuccessBean {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
