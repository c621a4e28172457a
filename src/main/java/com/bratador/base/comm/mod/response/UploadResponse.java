package com.bratador.base.comm.mod.response;

import com.bratador.base.bean.BaseComResponse;

/**
 * 数据上传返回，data 是服务端给的文字。
 */
public class UploadResponse extends BaseComResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
