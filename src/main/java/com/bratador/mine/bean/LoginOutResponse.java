package com.bratador.mine.bean;

/**
 * Answer of /user/logout: data.msg says whether the account is cancelled.
 */
public class LoginOutResponse extends MineCommonResponse {
    private LoginOutModel data;

    public LoginOutModel getData() { return data; }

    public static class LoginOutModel {
        private String msg;

        public String getMsg() { return msg; }
    }
}
