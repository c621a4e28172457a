package com.bratador.base.comm.mod.bean;

/**
 * data of /user/login.
 */
public class LoginBean {
    private String accessToken;
    private String refreshToken;
    private int userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getUserId() {
        return userId;
    }
}
