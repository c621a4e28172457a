/*
 * Runs when the user accepts the firmware upgrade dialog. It saves today under "todayshow", then
 * opens DfuUpdateThreeActivity by class name.
 */
package com.bratador.device_holder

import android.content.Context
import android.content.Intent
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper

class UpgradeDialogAction(
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        UserSPHelper.setParam(context, "todayshow", TimeUtil.currentDay())
        context.startActivity(Intent().setClassName(context, "com.bratador.device_holder.operate.duf.DfuUpdateThreeActivity"))
    }
}
