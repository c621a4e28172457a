package com.bratador.base.comm.mod.response;

/**
 * 固件版本查询返回：status 0 表示成功，data 里是版本号和下载地址。
 */
public class UpdateApkResponse {
    private int status;
    private String code;
    private String msg;
    private UpdateApkBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UpdateApkBean getData() {
        return data;
    }

    public void setData(UpdateApkBean data) {
        this.data = data;
    }

    public static class UpdateApkBean {
        private String version;
        private String urlAddress;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrlAddress() {
            return urlAddress;
        }

        public void setUrlAddress(String urlAddress) {
            this.urlAddress = urlAddress;
        }
    }
}
