/*
 * Builds two styled AlertDialogs from inflated layouts: a full-width bottom sheet that lists
 * choices, and a centered message dialog with an optional title, confirm button and cancel button.
 * Each function shows its dialog first, then adjusts the window attributes, sets the content view,
 * and looks up and fills the child views. The bottom sheet hands its list to
 * SelectDialogRecyclerAdapter and passes each tapped position, together with the dialog, to the
 * caller's callback.
 */
package com.bratador.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratador.base.R

/**
 * The callback receives the dialog so the caller decides whether a tap closes it. Here only the
 * button dismisses it, and touching outside does nothing.
 */
fun showSelectDialog(
    context: Context, title: CharSequence, btnStr: CharSequence, list: List<CharSequence>,
    defaultSelect: Int,
    selectCallback: (DialogInterface, Int) -> Unit
) {
    val root = View.inflate(context, R.layout.dialog_bottom_select_view, null)
    val dialog = AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create()
    dialog.setCanceledOnTouchOutside(false)
    dialog.window?.setGravity(Gravity.BOTTOM)
    // Showing first lets the dialog create its own content, which the setContentView call below
    // then replaces. The width change after show makes the sheet span the full screen width.
    if (!dialog.isShowing)
        dialog.show()
    val layoutParams = dialog.window?.attributes
    layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
    layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
    dialog.window?.setAttributes(layoutParams)
    dialog.window?.setContentView(root)
    val titleView = root.findViewById<TextView>(R.id.dialog_title)
    titleView?.text = title
    val btnView = root.findViewById<TextView>(R.id.dialog_btn)
    btnView?.apply {
        text = btnStr
        setOnClickListener {
            // The check avoids dismissing a dialog that is already gone.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
    val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view_select)
    recyclerView?.apply {
        layoutManager = LinearLayoutManager(context)
        // defaultSelect is the zero-based row drawn as selected. The adapter passes each tapped
        // position through unchanged.
        adapter = SelectDialogRecyclerAdapter(context, list, defaultSelect) {
            selectCallback.invoke(dialog, it)
        }
    }
}

@JvmOverloads
fun showSampleDialog(
    context: Context, msg: CharSequence,
    titleStr: CharSequence? = null,
    confirmStr: CharSequence? = null,
    cancelStr: CharSequence? = null,
    onConfirmClickListener: (() -> Unit)? = null,
    onCancelClickListener: (() -> Unit)? = null,
    canCancel: Boolean? = false,
    msgGravity: Int? = Gravity.CENTER,
    showTitleLine: Boolean? = false,
    contentViewGravityStart: Boolean? = false
) {
    val root = View.inflate(context, R.layout.dialog_select_view, null)
    val dialog = AlertDialog.Builder(context, R.style.MyDialog).create()
    dialog.setCanceledOnTouchOutside(canCancel ?: false)
    dialog.setCancelable(canCancel ?: false)
    dialog.window?.setGravity(Gravity.CENTER)
    if (!dialog.isShowing)
        dialog.show()
    val attributes = dialog.window?.attributes
    attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
    attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
    dialog.window?.setAttributes(attributes)
    dialog.window?.setContentView(root)
    if (showTitleLine == true) {
        val viewLine = root.findViewById<View>(R.id.view_line)
        viewLine?.visibility = View.VISIBLE
    }
    val tvTitle = root.findViewById<TextView>(R.id.tv_dialog_title)
    // Trimming means a title made only of whitespace also hides the view. The button labels below
    // follow the same rule.
    if (TextUtils.isEmpty(titleStr?.trim())) {
        tvTitle?.visibility = View.GONE
    } else {
        tvTitle?.text = titleStr
    }
    val tvMsg = root.findViewById<TextView>(R.id.tv_dialog_msg)
    tvMsg?.apply {
        text = msg
        gravity = msgGravity ?: Gravity.CENTER
        if (contentViewGravityStart == true) {
            // Drop the end constraint so the message sticks to the start side
            val param: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
            param.endToEnd = -1
            // Reassigning layoutParams makes the view request a new layout with the changed
            // constraint.
            layoutParams = param
        }
    }
    val tvConfirm = root.findViewById<TextView>(R.id.btn_dialog_confirm)
    // A button with no label stays hidden and gets no listener. If both labels are empty and
    // canCancel is not true, nothing in this dialog closes it.
    if (TextUtils.isEmpty(confirmStr?.trim())) {
        tvConfirm?.visibility = View.GONE
    } else {
        tvConfirm?.apply {
            text = confirmStr
            setOnClickListener {
                // The caller's callback runs before dismissal, so the dialog is still showing
                // while it executes.
                onConfirmClickListener?.invoke()
                dialog.dismiss()
            }
        }
    }
    val tvCancel = root.findViewById<TextView>(R.id.btn_dialog_cancel)
    if (TextUtils.isEmpty(cancelStr?.trim())) {
        tvCancel?.visibility = View.GONE
    } else {
        tvCancel?.apply {
            text = cancelStr
            setOnClickListener {
                onCancelClickListener?.invoke()
                dialog.dismiss()
            }
        }
    }
}
