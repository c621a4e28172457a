package com.bratador.base.comm.mod.bean;

/**
 * data of /auth/refresh; userId comes as a string.
 */
public class RefreshBean {
    private String accessToken;
    private String refreshToken;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }
}
