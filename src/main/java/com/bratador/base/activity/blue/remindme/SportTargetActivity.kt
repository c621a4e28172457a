package com.bratador.base.activity.blue.remindme

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.suke.widget.SwitchButton
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.IndicatorStayLayout
import com.warkiz.widget.IndicatorType
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.warkiz.widget.TickMarkType
import com.lanrovio.ycbtsdk.Response.BleDataResponse
import com.lanrovio.ycbtsdk.YCBTClient
import com.bratador.base.R
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.blueorder.BlueOrderUtil
import com.bratador.base.dialog.CenterDialogView
import com.bratador.base.dialog.CommonDialogView
import com.bratador.base.util.LogPackage
import com.bratador.base.util.bluetooth.UserSPHelper

class SportTargetActivity : MyBaseActivity() {
    /**
     * Countdown for the loading dialog, one decrement per handler tick; it is never reset, so the
     * timeout covers only the first dialog shown by this activity.
     */
    private var limitTimeThree = 10
    /**
     * What value marking a countdown tick, used both to post ticks and to cancel them with
     * removeMessages.
     */
    private val MSG_CODE_Three = 0x33

    /**
     * Created in initDialog during initView, so it exists before the device read in
     * getTargetSwitch can try to dismiss it.
     */
    lateinit var centerDialogView: CenterDialogView

    /**
     * Step target being edited; it starts from the stored "sportTargetNum" value and changes only
     * when the user releases the seek bar.
     */
    var sportCountVal = 0
    lateinit var continuous2TickTexts: IndicatorSeekBar

    /**
     * currentStatus follows the on-screen switch (1 on, 0 off), while switchStatus keeps the value
     * last read from the device; backLogic compares the two to detect an unsaved toggle.
     */
    var currentStatus = 0
    var switchStatus = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sporttarget)

        // Must run before getTargetSwitch, because the device callback uses the lateinit seek bar
        // and dialog that initView creates.
        initView()
        // 读取设备上运动达标提醒的开关状态
        getTargetSwitch()
    }

    override fun onDestroy() {
        // Cancels any pending tick so the handler no longer touches the dialog after the activity
        // is gone.
        mHandlerThree.removeMessages(MSG_CODE_Three)
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    private fun initDialog() {
        val view: View =
            LayoutInflater.from(this@SportTargetActivity).inflate(R.layout.center_dialog, null)
        centerDialogView = CenterDialogView(this@SportTargetActivity, view, true)
        try {
            centerDialogView.show()
            // The first tick runs at once and takes the count from 10 to 9, then reposts every
            // second, so the count reaches 0 and the dialog closes about nine seconds later if the
            // device never answers.
            mHandlerThree.sendEmptyMessage(MSG_CODE_Three)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initView() {
        findViewById<TextView>(R.id.header_titletx).text = "运动达标提醒"
        findViewById<RelativeLayout>(R.id.title_back)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(p0: View?) {
                    backLogic()
                }
            })

        findViewById<TextView>(R.id.title_righttx).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_righttx).text = "保存"
        findViewById<TextView>(R.id.title_righttx).textSize = 18f
        findViewById<TextView>(R.id.title_righttx)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(p0: View?) {
                    showSaveDialog()
                }
            })


        // Falls back to 10000 steps when no target has been stored yet.
        sportCountVal = UserSPHelper.get(this@SportTargetActivity, "sportTargetNum", 10000) as Int

        // 创建展示用的view
        continuous2TickTexts = IndicatorSeekBar.with(this)
            .max(20000f)
            .min(2000f)
            .progress(sportCountVal)
            .tickCount(19)
            .showTickMarksType(TickMarkType.NONE)
            .showTickTexts(false)
            .indicatorColor(getColor(R.color._00FFFFFF))
            .indicatorTextColor(Color.BLACK)
            .showIndicatorType(IndicatorType.RECTANGLE)
            .thumbDrawable(getDrawable(R.drawable.selector_thumb_ripple_drawable))
            .thumbSize(18)
            .trackProgressColor(getColor(R.color._1BAEBA))
            .trackProgressSize(4)
            .trackBackgroundColor(getColor(R.color.color_gray))
            .trackBackgroundSize(2).build()
        // The dollar sign is escaped so Kotlin does not interpolate it; the seek bar library
        // replaces the PROGRESS placeholder with the current value, e.g. "8000 步".
        continuous2TickTexts.setIndicatorTextFormat("\${PROGRESS} 步")

        // IndicatorStayLayout keeps the value bubble visible above the thumb, and it is this
        // wrapper, not the bare seek bar, that goes into the layout.
        val indicatorStayLayout = IndicatorStayLayout(this)
        indicatorStayLayout.attachTo(continuous2TickTexts)

        var layout = findViewById<LinearLayout>(R.id.sport_layout_view)
        layout.addView(indicatorStayLayout)

        continuous2TickTexts.onSeekChangeListener = object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            // Only the value at release is kept, so intermediate drag positions never reach
            // sportCountVal.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                sportCountVal = seekBar.progress
                Log.e("openSport", "...sport...num...." + sportCountVal)
            }

        }
        initDialog()

        findViewById<SwitchButton>(R.id.id_tmp_switchbtn)
            .setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                // Besides updating currentStatus, this locks the seek bar while reminders are off,
                // so the target can only be edited with the switch on.
                override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                    if (isChecked) {
                        currentStatus = 1
                        continuous2TickTexts.isEnabled = true
                        Log.e("openSport", "...sport...open....")
                    } else {
                        currentStatus = 0
                        continuous2TickTexts.isEnabled = false
                        Log.e("openSport", "...sport...close....")
                    }
                }
            })
    }


    private fun backLogic() {
        // The baseline read here defaults to 20000 when nothing is stored; finishing without a
        // prompt needs both the stored target and the switch state to match the current edits.
        var saveTarget = UserSPHelper.get(this@SportTargetActivity, "sportTargetNum", 20000) as Int
        if (saveTarget == sportCountVal && currentStatus == switchStatus) {
            finish()
        } else {
            CommonDialogView().showTips(this, "是否保存修改",
                object : CommonDialogView.OnCloseListener {
                    override fun closeClick() {

                        finish()
                    }

                    // Always sends the switch command, but sends and stores the target only when
                    // it differs from the stored one.
                    override fun sureClick() {
                        // 设置开关状态
                        if (currentStatus == 1) {
                            BlueOrderUtil.openSportGoal()
                        } else {
                            BlueOrderUtil.closeSportGoal()
                        }
                        // 设置数值
                        if (saveTarget != sportCountVal) {
                            BlueOrderUtil.setSportGoal(sportCountVal)
                            UserSPHelper.setParam(this@SportTargetActivity, "sportTargetNum", sportCountVal)
                        }
                        this@SportTargetActivity.finish()
                    }
                })
        }
    }

    private fun showSaveDialog() {
        // Unlike backLogic, this always prompts, and it sends and stores the target whenever the
        // switch is on, even if the value did not change.
        CommonDialogView().showTips(this, "是否保存修改",
            object : CommonDialogView.OnCloseListener {

                override fun closeClick() {
                    finish()
                }

                override fun sureClick() {
                    // 设置开关状态
                    if (currentStatus == 1) {
                        BlueOrderUtil.openSportGoal()
                    } else {
                        BlueOrderUtil.closeSportGoal()
                    }
                    LogPackage.saveLog(this@SportTargetActivity , "保存达标步数为:" + sportCountVal)

                    // 设置数值
                    if (currentStatus == 1) {
                        BlueOrderUtil.setSportGoal(sportCountVal)
                        UserSPHelper.setParam(this@SportTargetActivity, "sportTargetNum", sportCountVal)
                    }
                    this@SportTargetActivity.finish()

                }
            })
    }

    /**
     * Bound to the main looper so that dismissing the dialog happens on the UI thread.
     */
    private val mHandlerThree = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Each tick reposts itself one second later until the count reaches zero, a successful
            // read calls removeMessages, or the activity is destroyed.
            if (msg!!.what == MSG_CODE_Three) {
                limitTimeThree--
                if (limitTimeThree > 0) {
                    sendEmptyMessageDelayed(MSG_CODE_Three, 1000)
                }
                // At zero the dialog closes, but the controls made visible in getTargetSwitch stay
                // hidden, because only a successful read shows them.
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


    private fun setSportTarget() {
        BlueOrderUtil.setSportGoal(sportCountVal)
    }

    private fun getTargetSwitch() {
        // Reads reminder info for type 1; when the map is empty nothing is updated, and the dialog
        // is left for the countdown to close.
        YCBTClient.getDeviceRemindInfo(1, object : BleDataResponse {
            override fun onDataResponse(resultCode: Int, ratio: Float, resultMap: HashMap<Any, Any>) {
                if (resultMap.isNotEmpty()) {
                    // The device state is read as an Int, where 1 means the reminder is on,
                    // following updateUISate.
                    val openSate = resultMap["deviceRemindInfo"] as Int
                    Log.e("openSport", "...获取设置结果...." + openSate)
                    // The UI work is posted with runOnUiThread because the views and dialog are
                    // touched from inside the SDK callback.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            try {
                                updateUISate(openSate)

                                findViewById<SwitchButton>(R.id.id_tmp_switchbtn).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.id_body_tempture).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.sport_layout_view).visibility = View.VISIBLE
                                findViewById<RelativeLayout>(R.id.sport_current_target_step).visibility = View.VISIBLE

                                centerDialogView.dismiss()
                                // Stops the countdown once the read has succeeded, so no later
                                // tick tries to dismiss the dialog again.
                                mHandlerThree.removeMessages(MSG_CODE_Three)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }
        }
        )
    }

    /**
     * Setting currentStatus equal to switchStatus makes the device value the baseline, so
     * backLogic sees no change until the user flips the switch; for example, result 1 checks the
     * switch and enables the seek bar.
     */
    fun updateUISate(result: Int) {
        switchStatus = result
        currentStatus = switchStatus
        findViewById<SwitchButton>(R.id.id_tmp_switchbtn).isChecked = result == 1
        continuous2TickTexts.isEnabled = result == 1
    }
}
