package com.bratador.base.bean;

import java.util.List;

/**
 * 默认音乐配置，取 configInfo 第一项的 value。
 */
public class HealthMusicBean {
    private List<ConfigInfoBean> configInfo;

    public List<ConfigInfoBean> getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(List<ConfigInfoBean> configInfo) {
        this.configInfo = configInfo;
    }

    public static class ConfigInfoBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
