package com.bratador.base.comm.mod.bean;

/**
 * The common reply envelope: code ("200" on success), message and the payload in data.
 */
public class BaseDataBean {
    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
