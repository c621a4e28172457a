package com.bratador.mine.bean;

/**
 * The answer envelope without its data: code "200" is success; message, or msg on some endpoints, is the
 * server's text.
 */
public class MineCommonResponse {
    private String code;
    private String message;
    private String msg;

    public String getCode() { return code; }

    public String getMessage() { return message; }

    public String getMsg() { return msg; }
}
