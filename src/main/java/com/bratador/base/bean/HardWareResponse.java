/*
 * Adds one HardWareBean under data to BaseComResponse. HardWareBean holds an int wheUpgrade plus
 * three strings for a source address, an upgrade mode and content. The outer class defines no
 * toString, so its text comes from BaseComResponse or Object, while HardWareBean prints all four
 * fields.
 */
package com.bratador.base.bean;

public class HardWareResponse extends BaseComResponse {

    private HardWareBean data;

    public HardWareBean getData() {
        return data;
    }

    public void setData(HardWareBean data) {
        this.data = data;
    }



    public static class HardWareBean {
        /**
         * An int flag that reads 0 when never set; no values are checked here.
         */
        private int wheUpgrade;
        private String sourceUrl;
        private String upgradeMode;
        private String content;

        public int getWheUpgrade() {
            return wheUpgrade;
        }

        public void setWheUpgrade(int wheUpgrade) {
            this.wheUpgrade = wheUpgrade;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getUpgradeMode() {
            return upgradeMode;
        }

        public void setUpgradeMode(String upgradeMode) {
            this.upgradeMode = upgradeMode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "HardWareBean{" +
                    "wheUpgrade=" + wheUpgrade +
                    ", sourceUrl='" + sourceUrl + '\'' +
                    ", upgradeMode='" + upgradeMode + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
