package com.bratador.mine.bean;

import com.bratador.base.comm.mod.response.CommonResponse;

/** Whether the user's device deposit is held. */
public class MineJinResponse extends CommonResponse {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
