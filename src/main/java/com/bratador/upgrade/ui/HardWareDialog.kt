/*
 * Shows a dialog in the UpdateAppDialog style whose text is the given content, with a confirm
 * button and a close area. Each runs its optional callback first and then dismisses, so a null
 * callback simply closes the dialog.
 */
package com.bratador.upgrade.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bratador.upgrade.R

class HardWareDialog(
    context: Context,
    val content: String,
    val onConfirm: (() -> Unit)? = null,
    val onCancel: (() -> Unit)? = null,
) : Dialog(context, R.style.UpdateAppDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade_hard_ware)

        val tvContent = findViewById<TextView>(R.id.tv_watch_content)
        tvContent.text = content

        val btnConfirm = findViewById<Button>(R.id.btn_watch_confirm)
        btnConfirm.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        // The close target is looked up as a LinearLayout, so the view with this id in the layout
        // must be one, or the cast fails.
        val imgClose = findViewById<LinearLayout>(R.id.ll_close)
        imgClose.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }
}
