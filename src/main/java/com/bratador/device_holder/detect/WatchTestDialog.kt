/*
 * Builds the watch-test dialogs: a pause prompt whose countdown message is filled in once the
 * dialog is shown, and stop and error dialogs that are built the same way. The stop and error
 * builders show a styled AlertDialog first, then replace its window content with an inflated
 * layout and wire both the confirm and close views to dismiss the dialog and run the caller's
 * callback.
 */
package com.bratador.device_holder.detect

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bratador.device_holder.R

fun showPauseDialog(context: Context, time: Int) = WatchTestPauseDialog(context).apply {
    // The message is set from the show listener because the message view is only looked up in
    // onCreate, which runs inside show(); calling updateDialogContent before that would touch an
    // uninitialized lateinit.
    setOnShowListener { updateDialogContent(time) }
    show()
}

fun showStopDialog(context: Context, clickCallBack: (() -> Unit)): AlertDialog =
    AlertDialog.Builder(context, R.style.MyDialog).run {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.dialog_watch_test_stop, null, false)
        // The layout is put on the window after show(), replacing the builder's default content;
        // back and outside touches cannot cancel it, so only the two views wired below close the
        // dialog.
        show().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.apply {
                attributes = attributes?.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                setContentView(view)
            }
        }.also { dialog ->
            view.findViewById<TextView>(R.id.btn_dialog_confirm).setOnClickListener {
                dialog.dismiss()
                clickCallBack()
            }
            view.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
                dialog.dismiss()
                clickCallBack()
            }
        }
    }

fun showErrorDialog(context: Context, clickCallBack: () -> Unit): AlertDialog =
    AlertDialog.Builder(context, R.style.MyDialog).run {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_watch_test_error, null, false)
        show().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.apply {
                attributes = attributes?.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                setContentView(view)
            }
        }.also { dialog ->
            view.findViewById<TextView>(R.id.btn_dialog_confirm).setOnClickListener {
                dialog.dismiss()
                clickCallBack()
            }
            view.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
                dialog.dismiss()
                clickCallBack()
            }
        }
    }
