/*
 * Holds an int appLog and a homeModule string with plain accessors and a toString for debugging.
 */
package com.bratador.healthy.bean;

public class WaringModBean {

    private int appLog;
    private String homeModule;

    public int getAppLog() {
        return appLog;
    }

    public void setAppLog(int appLog) {
        this.appLog = appLog;
    }

    public String getHomeModule() {
        return homeModule;
    }

    public void setHomeModule(String homeModule) {
        this.homeModule = homeModule;
    }

    /**
     * Prints homeModule first and then appLog; appLog is an int but is wrapped in quotes as if it
     * were a string.
     */
    @Override
    public String toString() {
        return "WaringModBean{" +
                "homeModule='" + homeModule + '\'' +
                ", appLog='" + appLog + '\'' +
                '}';
    }
}
