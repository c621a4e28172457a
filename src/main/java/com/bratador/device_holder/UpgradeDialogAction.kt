package com.bratador.device_holder

import android.content.Context
import android.content.Intent
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.device_holder.operate.duf.DfuUpdateThreeActivity

class UpgradeDialogAction(
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // Records today's date under "todayshow" before opening the upgrade screen.
        UserSPHelper.setParam(context, "todayshow", TimeUtil.currentDay())
        context.startActivity(Intent(context, DfuUpdateThreeActivity::class.java))
    }
}
