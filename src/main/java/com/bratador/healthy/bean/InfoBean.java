package com.bratador.healthy.bean;

/**
 * Answer to confirming an appointment: info is "true" when it was confirmed.
 */
public class InfoBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
