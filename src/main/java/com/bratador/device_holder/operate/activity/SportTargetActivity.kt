/*
 * Edits the sport target reminder, which has a switch and a step-count seek bar, both backed by
 * SportStandardViewModel. The activity observes the view model's config to set the controls, then
 * asks the view model to load the stored config while a loading dialog shows for at most 10
 * seconds. Switch and slider changes go to the view model. The title bar's save button asks for
 * confirmation before the view model saves.
 */
package com.bratador.device_holder.operate.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.suke.widget.SwitchButton
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.IndicatorStayLayout
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.bratador.base.activity.MyBaseActivity
import com.bratador.base.dialog.CenterDialogView
import com.bratador.base.dialog.CommonDialogView
import com.bratador.base.util.ToastUtil
import com.bratador.device_holder.R
import com.bratador.device_holder.operate.viewmodel.SportStandardViewModel

class SportTargetActivity : MyBaseActivity() {
    private lateinit var continuous2TickTexts: IndicatorSeekBar
    private lateinit var viewModel: SportStandardViewModel
    private lateinit var centerDialogView: CenterDialogView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sporttarget)
        viewModel = ViewModelProvider(this).get(SportStandardViewModel::class.java)
        initView()
        initDialog()
        // The config carries the switch state first and the target step count second. The seek bar
        // is only enabled while the switch is on.
        viewModel.config.observe(this
        ) {
            if (!isDestroyed) {
                if (centerDialogView.isShowing) {
                    centerDialogView.dismiss()
                }
            }
            findViewById<SwitchButton>(R.id.id_tmp_switchbtn).isChecked = it.first
            continuous2TickTexts.isEnabled = it.first
            continuous2TickTexts.setProgress(it.second.toFloat())
        }
        viewModel.getSportStandardConfig()
    }

    private fun initDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.center_dialog, null)
        centerDialogView = CenterDialogView(this, view, true)
        centerDialogView.show()
        // Closes the loading dialog after 10 seconds if the config never arrives.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed) {
                if (centerDialogView.isShowing)
                    centerDialogView.dismiss()
            }
        }, 10 * 1000)
    }

    fun initView() {
        findViewById<TextView>(R.id.header_titletx).text = "运动达标提醒"
        findViewById<RelativeLayout>(R.id.title_back).setOnClickListener {
            finish()
        }
        val btn = findViewById<TextView>(R.id.title_righttx)
        btn.visibility = View.VISIBLE
        btn.text= "保存"
        btn.textSize = 18f
        btn.setOnClickListener {
            showSaveDialog()
        }

        // A range of 2000 to 20000 with 19 ticks gives 18 intervals of (20000 - 2000) / 18 = 1000
        // steps each.
        continuous2TickTexts = IndicatorSeekBar.with(this)
            .max(20000F)
            .min(2000F)
            .tickCount(19)
            .showTickMarksType(0)
            .showTickTexts(false)
            .indicatorColor(getColor(R.color._00FFFFFF))
            .indicatorTextColor(0xff000000.toInt())
            .showIndicatorType(3)
            .thumbDrawable(getDrawable(R.drawable.selector_thumb_ripple_drawable)!!)
            .thumbSize(18)
            .trackProgressColor(getColor(R.color._1BAEBA))
            .trackProgressSize(4)
            .trackBackgroundColor(getColor(R.color.color_gray))
            .trackBackgroundSize(2)
            .build()
        // The backslash keeps Kotlin from interpolating, so the library receives the literal
        // ${PROGRESS} placeholder, which it fills with the current value.
        continuous2TickTexts.setIndicatorTextFormat("\${PROGRESS} 步")
        // The seek bar is built in code, so it is attached to an IndicatorStayLayout, and that
        // layout, not the bar itself, is added to the screen.
        val layout = IndicatorStayLayout(this)
        layout.attachTo(continuous2TickTexts)
        findViewById<LinearLayout>(R.id.sport_layout_view).addView(layout)
        continuous2TickTexts.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            // The target is sent only when the drag ends, not for each intermediate value while
            // seeking.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                viewModel.changeTargetStep(seekBar.progress)
            }
        })

        findViewById<SwitchButton>(R.id.id_tmp_switchbtn).setOnCheckedChangeListener { view, isChecked ->
            viewModel.changeSwitch(isChecked)
        }
    }


    private fun showSaveDialog() {
        CommonDialogView().showTips(
            this,
            "是否保存修改",
            object : CommonDialogView.OnCloseListener {
                // Declining leaves the screen without saving.
                override fun closeClick() {
                    finish()
                }

                override fun sureClick() {
                    // The result message is always shown, and the screen closes only when the save
                    // reports success.
                    viewModel.save { b, st ->
                        ToastUtil.showText(st)
                        if (b) {
                            finish()
                        }
                    }
                }
            })
    }

}
