/*
 * Sends the chosen 12/24-hour setting to the device and logs an analytics event labelled with
 * data[id]. After the device replies, it dismisses the dialog and passes the outcome and the value
 * sent to callback.
 */
package com.bratador.device_holder

import android.content.Context
import android.content.DialogInterface
import com.bratador.base.util.UmengUtils

class TimeModeDialogListener(private val context: Context, private val data: List<String>, private val impl: DeviceServiceImpl, private val callback: (Boolean, Int) -> Unit) : (DialogInterface, Int) -> Unit{
    override fun invoke(dialog: DialogInterface, id: Int) {
        UmengUtils.commonEvent(context, if(id == 0) "Watch_Time12" else "Watch_Time24", data[id])
        // id xor 1 flips the index: id 0 sends 1 and id 1 sends 0, and data needs an entry for
        // each id.
        impl.bleService.setTimeModel(id xor 1){result ->   // 设置24小时/12小时制
            dialog.dismiss()
            callback.invoke(result, id xor 1)
        }
    }
}
