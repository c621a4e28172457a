/*
 * Holds a single sid string, package-private and null until setSid runs.
 */
package com.bratador.healthy.bean;

public class SidBean {
    String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
