package utils

import com.bratador.base.util.ToastUtil

fun String.toast() = ToastUtil.showText(this)
