// Stand-in for the YouZan shop SDK's login token (com.youzan.androidsdk, a shop service, not served):
// the shop cookie, a name and a value, that the app got from its own server.
package com.youzan.androidsdk;

public class YouzanToken {
    private String cookieKey, cookieValue;

    public void setCookieKey(String cookieKey) { this.cookieKey = cookieKey; }

    public void setCookieValue(String cookieValue) { this.cookieValue = cookieValue; }

    public String getCookieKey() { return cookieKey; }

    public String getCookieValue() { return cookieValue; }
}
