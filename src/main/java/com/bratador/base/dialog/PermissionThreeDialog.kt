/*
 * Shows a centred one-button permission notice from the permission_dialog_two layout and calls
 * OnCloseListener.sureClick once the button has dismissed it.
 */
package com.bratador.base.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bratador.base.R

/**
1.权限提示
 */
class PermissionThreeDialog {
    fun showTips(context: Context, msg: String, listener: OnCloseListener) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show()
        dialog.setContentView(R.layout.permission_dialog_two)
        // Touches outside do not close it, but the back key is not blocked here, and cancelling
        // that way never calls sureClick.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Applied after show, when the dialog's window already exists.
        dialog.window.setGravity(Gravity.CENTER)
        val sureView = dialog.findViewById<TextView>(R.id.permisson_sure_view)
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
