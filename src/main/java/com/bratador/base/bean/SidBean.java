/*
 * Holds one sid string in a package-visible field, null until setSid is called.
 */
package com.bratador.base.bean;

public class SidBean {
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    String sid;

}
