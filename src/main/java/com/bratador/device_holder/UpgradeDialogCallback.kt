/*
 * Shows the hardware upgrade dialog for a newly found watch version, and a null version returns at
 * once with nothing shown. Missing content falls back to an empty string, and UpgradeDialogAction
 * runs when the user accepts.
 */
package com.bratador.device_holder

import android.content.Context
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base_base.sp.SaveKV
import com.bratador.device_holder.bean.WatchVersion
import com.bratador.upgrade.ui.HardWareDialog

class UpgradeDialogCallback(
    private val context: Context,
    private val impl: DeviceServiceImpl
) : (WatchVersion?) -> Unit {

    override fun invoke(p1: WatchVersion?) {
        if(p1==null){
            return
        }
        val dialog = HardWareDialog(context, p1.content ?: "", UpgradeDialogAction(context))
        // Today's date is saved under impl.KV_HARD_WARE_KEY only when the dialog is actually
        // displayed, not when it is built.
        dialog.setOnShowListener {
            SaveKV.getInstance()
                .put(impl.KV_HARD_WARE_KEY, TimeUtil.currentDay())
        }
        dialog.show()

    }
}
