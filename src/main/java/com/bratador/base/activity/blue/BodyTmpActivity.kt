/*
 * Shows the body temperature alert setting screen, whose switch mirrors and changes an alert flag
 * on the connected band. onCreate wires the views, shows a waiting dialog with a ten-second
 * countdown, then asks the device for its user config. When the config arrives, switchState is
 * taken from "tempswitch", the switch is set and made visible, and the dialog and countdown are
 * stopped. Later user toggles send open or close commands through BlueOrderUtil and record a log
 * and an analytics event.
 */
package com.bratador.base.activity.blue

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.suke.widget.SwitchButton
import com.lanrovio.ycbtsdk.Response.BleDataResponse
import com.lanrovio.ycbtsdk.YCBTClient
import com.bratador.base.R
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.blueorder.BlueOrderUtil
import com.bratador.base.dialog.CenterDialogView
import com.bratador.base.util.LogPackage
import com.bratador.base.util.UmengUtils

class BodyTmpActivity : MyBaseActivity() {

    lateinit var centerDialogView: CenterDialogView

    /**
     * 0 means off and any other value means on; set from the device reply or by the user toggling
     * the switch.
     */
    var switchState = 0

    private val MSG_CODE_Three = 51

    /**
     * Seconds left before the waiting dialog closes by itself.
     */
    private var limitTimeThree = 10

    /**
     * Bound to the main looper, so handleMessage can dismiss the dialog directly.
     */
    private val mHandlerThree = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CODE_Three) {
                // The first tick runs at once, taking 10 to 9; ticks repeat each second, so 1
                // becomes 0 about nine seconds later and no further tick is scheduled.
                limitTimeThree--
                if (limitTimeThree > 0) {
                    sendEmptyMessageDelayed(MSG_CODE_Three, 1000)
                }

                if (limitTimeThree == 0) {
                    try {
                        if (centerDialogView.isShowing) {
                            centerDialogView.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bodynotice)

        initView()

        initDialog()

        // Runs after initDialog because the reply callback dismisses centerDialogView, which must
        // already be assigned.
        getConfigVal()
    }

    override fun onDestroy() {
        // Dropping pending ticks keeps the countdown from touching the dialog after the activity
        // is destroyed.
        mHandlerThree.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initDialog() {
        val customView: View =
            LayoutInflater.from(this).inflate(R.layout.center_dialog, null)
        centerDialogView = CenterDialogView(this, customView, true)
        try {
            centerDialogView.show()
            // Starts the countdown that closes the dialog if the device never answers.
            mHandlerThree.sendEmptyMessage(MSG_CODE_Three)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initView() {
        var title = findViewById<TextView>(R.id.header_titletx)
        title.setText("体温异常提醒")
        findViewById<RelativeLayout>(R.id.title_back).setOnClickListener {
            finish()
        }

        findViewById<SwitchButton>(R.id.id_tmp_switchbtn).setOnCheckedChangeListener { view, isChecked ->
            if (isChecked == (switchState != 0)) return@setOnCheckedChangeListener
            switchState = if (isChecked) 1 else 0
            if (isChecked){
                BlueOrderUtil.openTmpNotice()
                try {
                    LogPackage.saveLog(this@BodyTmpActivity, "用户打开体温异常提醒")
                    UmengUtils.commonEvent(this@BodyTmpActivity,"Temperature_On","体温异常提醒开")
                } catch (e: Exception) {
                }
            }else{
                BlueOrderUtil.closeTmpNotice()
                try {
                    LogPackage.saveLog(this@BodyTmpActivity, "用户关闭体温异常提醒")
                    UmengUtils.commonEvent(this@BodyTmpActivity,"Temperature_Off","体温异常提醒关")
                } catch (e: Exception) {
                }
            }

        }

    }

    private fun getConfigVal() {
        //状态值查询
        YCBTClient.getDeviceUserConfig(object : BleDataResponse {
            override fun onDataResponse(i: Int, v: Float, hashMap: HashMap<Any, Any>) {
                // An empty reply, or an empty "data" map, leaves the switch hidden and lets the
                // countdown close the dialog.
                if (hashMap.isNotEmpty()) {
                    val data = hashMap.get("data")
                    val datMap = data as HashMap<Any, Any>
                    if (datMap.isNotEmpty()) {
                        switchState = datMap.get("tempswitch") as Int

                        // Widget and dialog changes are posted to the UI thread.
                        runOnUiThread {
                            changeSwitch()
                            val tx = findViewById<SwitchButton>(R.id.id_tmp_switchbtn)
                            // The switch is shown only once the device state is known.
                            tx.visibility = View.VISIBLE
                            try {
                                centerDialogView.dismiss()
                                // The dialog is already closed, so the remaining ticks are
                                // cancelled.
                                mHandlerThree.removeMessages(MSG_CODE_Three)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }
                }
            }

        })

    }

    /**
     * 改变切换开关的状态
     */
    fun changeSwitch() {
        val tx: SwitchButton = findViewById(R.id.id_tmp_switchbtn)
        // Setting isChecked fires the listener registered in initView, which ignores the change
        // because it already matches switchState.
        tx.isChecked = switchState != 0
    }

}
