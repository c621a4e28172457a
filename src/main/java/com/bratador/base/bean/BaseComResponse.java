package com.bratador.base.bean;

/**
 * 接口通用返回：code 为 "200" 表示成功，message 是服务端的提示。
 */
public class BaseComResponse {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
