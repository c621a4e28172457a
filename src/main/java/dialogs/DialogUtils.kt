package dialogs

import android.content.Context
import com.bratador.base.dialog.showSampleDialog

object DialogUtils {
    /** A message with a title and one button, which runs onConfirm. */
    fun showTipDialog(context: Context, msg: String, title: String, confirm: String, onConfirm: () -> Unit) =
        showSampleDialog(context, msg, title, confirm, onConfirmClickListener = onConfirm)
}
