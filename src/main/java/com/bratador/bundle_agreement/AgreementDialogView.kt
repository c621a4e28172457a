/*
 * Shows a non-cancelable agreement dialog whose text has two colored, clickable titles, and
 * forwards every tap to an IClickListener. showTips inflates the layout and stores the content
 * TextView in threeView. Only then does it call setTextShow, which reads that field. The sure
 * button dismisses the dialog before calling onSureClick. The cancel button calls onCloseClick
 * before dismissing.
 */
package com.bratador.bundle_agreement

import android.app.AlertDialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

class AgreementDialogView {
    /**
     * The span indices in setTextShow point into this exact text, so editing the text means
     * updating them too.
     */
    private var ttContent =
        "请您仔细阅读并同意《隐私保护政策》和《服务协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。"

    fun showTips(context: Context, listener: IClickListener) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show()
        // setContentView runs after show so that the dialog's window exists and the custom layout
        // replaces the default AlertDialog content.
        dialog.setContentView(R.layout.agreement_dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val view1 = dialog.findViewById<TextView>(R.id.common_sure)!!
        val view3 = dialog.findViewById<TextView>(R.id.common_cancel)!!
        threeView = dialog.findViewById(R.id.protacal_content_three_view)!!
        setTextShow(context, ttContent, listener)
        view1.setOnClickListener {
            dialog.dismiss()
            listener.onSureClick()
        }
        view3.setOnClickListener {
            listener.onCloseClick()
            dialog.dismiss()
        }
    }

    private var threeView: TextView? = null
    private fun setTextShow(context: Context, text: String, listener: IClickListener) {
        val builder = SpannableStringBuilder(text).apply {
            // Span ends are exclusive. Characters 9 through 16 are 《隐私保护政策》 with both brackets,
            // and 18 through 23 below are 《服务协议》. Character 17 is 和 and stays plain.
            var start = 9
            var end = 17
            setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.sg_ff_004eff)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    listener.onPrivacyClick()
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            start = 18
            end = 24
            setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.sg_ff_004eff)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    listener.onServiceClick()
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpans.
        threeView!!.movementMethod = LinkMovementMethod.getInstance()
        threeView!!.text = builder
    }
}
