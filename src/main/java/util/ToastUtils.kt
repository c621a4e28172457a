package util

import com.bratador.base.util.ToastUtil

object ToastUtils {
    fun show(text: CharSequence) = ToastUtil.showText(text)
}
