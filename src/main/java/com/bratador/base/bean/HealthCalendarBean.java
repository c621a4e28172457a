/*
 * Holds one String array; the getter and setter share the same array object, not a copy.
 */
package com.bratador.base.bean;

public class HealthCalendarBean {
    private String[] homeDate;

    public String[] getHomeDate() {
        return homeDate;
    }

    public void setHomeDate(String[] homeDate) {
        this.homeDate = homeDate;
    }
}
