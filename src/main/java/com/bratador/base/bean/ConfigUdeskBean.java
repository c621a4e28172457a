package com.bratador.base.bean;

import java.util.List;

/**
 * 客服配置：configInfo 是键值对列表。
 */
public class ConfigUdeskBean {
    private List<ConfigInfoBean> configInfo;

    public List<ConfigInfoBean> getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(List<ConfigInfoBean> configInfo) {
        this.configInfo = configInfo;
    }

    public static class ConfigInfoBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
