/*
 * Shows a one-button permission notice from the permission_dialog layout with msg as its text, and
 * reports the button press through OnCloseListener.sureClick after the dialog closes.
 */
package com.bratador.base.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bratador.base.R

/**
1.权限提示
 */
class PermissionDialog {
    fun showTips(context: Context, msg: String, listener: OnCloseListener) {
        val dialog = AlertDialog.Builder(context).create()
        // The dialog is shown before setContentView so the custom layout replaces the built alert
        // content and findViewById can find its views.
        dialog.show()
        dialog.setContentView(R.layout.permission_dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        val sureView = dialog.findViewById<TextView>(R.id.permisson_sure_view)
        val contentView=dialog.findViewById<TextView>(R.id.permission_content)
        contentView.text=msg
        sureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                listener.sureClick()
            }
        })


    }


    interface OnCloseListener {
        fun sureClick()
    }
}
