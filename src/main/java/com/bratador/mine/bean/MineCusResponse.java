/*
 * Extends MineCommonResponse with a ConfigUdeskBean data payload and adds that payload to the
 * string form.
 */
package com.bratador.mine.bean;

import com.bratador.base.bean.ConfigUdeskBean;

public class MineCusResponse extends MineCommonResponse {

    private ConfigUdeskBean data;

    public ConfigUdeskBean getData() {
        return data;
    }

    public void setData(ConfigUdeskBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Concatenation prints data through its own toString, or "null" when it was never set.
        return "MineCusResponse{" +
                "data=" + data +
                '}';
    }

}
