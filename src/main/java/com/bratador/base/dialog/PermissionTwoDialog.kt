/*
 * Shows the permission_dialog notice docked to the bottom of the screen, puts msg in its content
 * view, and calls OnCloseListener.sureClick once the button has dismissed the dialog.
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
class PermissionTwoDialog {
    fun showTips(context: Context, msg: String, listener: OnCloseListener) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.show()
        dialog.setContentView(R.layout.permission_dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // BOTTOM gravity places the window at the screen's lower edge.
        dialog.window.setGravity(Gravity.BOTTOM)
        val sureView = dialog.findViewById<TextView>(R.id.permisson_sure_view)
        val contentView=dialog.findViewById<TextView>(R.id.permission_content)
        contentView.text=msg
        sureView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Dismissing first means the dialog is already closing when the listener runs.
                dialog.dismiss()
                listener.sureClick()
            }
        })
    }


    interface OnCloseListener {
        fun sureClick()
    }
}
