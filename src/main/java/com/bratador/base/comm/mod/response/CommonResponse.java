package com.bratador.base.comm.mod.response;

/**
 * 旧接口通用返回：status 0 表示成功，msg 是提示；新接口用 code（2000 成功）和 message。
 */
public class CommonResponse {
    private int status;
    private int code;
    private String msg;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
