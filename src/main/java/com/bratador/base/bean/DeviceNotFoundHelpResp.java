package com.bratador.base.bean;

/**
 * 找不到设备时的帮助说明。
 */
public class DeviceNotFoundHelpResp extends BaseComResponse {
    private DeviceNotFoundHelp data;

    public DeviceNotFoundHelp getData() {
        return data;
    }

    public void setData(DeviceNotFoundHelp data) {
        this.data = data;
    }

    public static class DeviceNotFoundHelp {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
