package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;
import com.bratador.base.comm.mod.bean.HomeHealthyMission;

/**
 * The day's life missions (/health/homeHealthyLiving/getLifeMission).
 */
public class HomeHealthyMissionResponse extends BaseComResponse {
    private HomeHealthyMission data;

    public HomeHealthyMission getData() {
        return data;
    }
}
