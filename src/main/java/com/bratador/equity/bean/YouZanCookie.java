package com.bratador.equity.bean;

/**
 * The points mall's authorization for the signed-in user: the shop cookie (name and value) and the
 * shop's client id.
 */
public class YouZanCookie {
    private String cookieKey;
    private String cookieValue;
    private String clientId;

    public String getCookieKey() { return cookieKey; }
    public String getCookieValue() { return cookieValue; }
    public String getClientId() { return clientId; }
}
