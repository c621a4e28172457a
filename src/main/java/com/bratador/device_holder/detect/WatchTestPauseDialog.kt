/*
 * A dialog with its own layout: onCreate finds the message view, and updateDialogContent must be
 * called after that to fill in the countdown message with part of it coloured.
 */
package com.bratador.device_holder.detect

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.bratador.device_holder.R

class WatchTestPauseDialog(context: Context) : AlertDialog(context) {
    private lateinit var msgView: TextView

    fun updateDialogContent(time: Int) {
        val spannable = SpannableString("请在 ${time}秒 内触摸设备电极，时间结束后测量将自动停止")
        // The offsets 2 to 5 are fixed: with time = 10 they colour the space and the two digits,
        // so the coloured characters differ when the number has another digit count.
        spannable.setSpan(
            ForegroundColorSpan(context.getColor(R.color._ff58b5bf)),
            2,
            5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        msgView.text = spannable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        View.inflate(context, R.layout.dialog_watch_test_pause, null).also {
            msgView = it.findViewById(R.id.tv_dialog_pause_msg)
            setContentView(it)
        }
    }
}
