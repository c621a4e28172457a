/*
 * Lets the user turn the body temperature alert on or off. On creation it asks the BLE service for
 * the device config to set the switch, and shows a loading dialog that either that reply or a
 * 10-second timer closes. Each user toggle is sent to the device. isSwitchOpen holds the last
 * state the device confirmed and decides whether a switch change is sent.
 */
package com.bratador.device_holder.operate.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.suke.widget.SwitchButton
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.dialog.CenterDialogView
import com.bratador.base.util.UmengUtils
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.R

class BodyTmpActivity : MyBaseActivity() {

    var isSwitchOpen = false
    private lateinit var centerDialogView: CenterDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bodynotice)
        getConfigVal()
        initView()
        initDialog()
    }

    private fun initDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.center_dialog, null)
        centerDialogView = CenterDialogView(this, view, true)
        centerDialogView.show()
        // Closes the loading dialog after 10 * 1000 ms if no config reply has closed it, and does
        // nothing once the activity is destroyed.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed) {
                if (centerDialogView.isShowing)
                    centerDialogView.dismiss()
            }
        }, 10 * 1000)
    }

    fun initView() {
        findViewById<TextView>(R.id.header_titletx).text = "体温异常提醒"
        findViewById<RelativeLayout>(R.id.title_back).setOnClickListener {
            finish()
        }

        findViewById<SwitchButton>(R.id.id_tmp_switchbtn).setOnCheckedChangeListener { _, isChecked ->
            if (isSwitchOpen != isChecked) {
                UmengUtils.commonEvent(
                    this,
                    if (isChecked) "Temperature_On" else "Temperature_Off",
                    if (isChecked) "体温异常提醒开" else "体温异常提醒关"
                )
                IBleService.impl.setTemperatureRemind(isChecked) {
                    // On failure the switch is put back. For example, the state is confirmed off,
                    // the user turns it on and the device rejects the change, so the switch
                    // returns to off.
                    if (!it) {
                        findViewById<SwitchButton>(R.id.id_tmp_switchbtn).isChecked = isSwitchOpen
                    } else {
                        isSwitchOpen = isChecked
                    }
                }
            }
        }

    }

    private fun getConfigVal() {
        IBleService.impl.getDeviceConfig { deviceConfigInfo ->
            if (!isDestroyed) {
                if (centerDialogView.isShowing) {
                    centerDialogView.dismiss()
                }
            }
            // A null config or any tempswitch other than 1 reads as off. isSwitchOpen is set
            // before the switch, so the change listener sees equal values and sends nothing.
            isSwitchOpen = deviceConfigInfo?.tempswitch == 1
            findViewById<SwitchButton>(R.id.id_tmp_switchbtn).isChecked = isSwitchOpen
        }

    }

}
