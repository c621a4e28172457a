package com.bratador.base_base.permission

/**
 * Lets the caller supply the dialogs; each must call exactly one of its two callbacks, or no
 * result is ever delivered.
 */
interface InjectPermissionRequestUI {

    /**
     *  注入 申请权限前的提示弹框
     *
     *  同意了就执行申请的动作 ，拒绝了回调未授权结果
     *  @param permission
     *  @param onConfirmCallback
     *  @param onCancelCallback
     */
    fun injectPreDialog(
        permission: Array<String>,
        onConfirmCallback: () -> Unit,
        onCancelCallback: () -> Unit
    )

    /**
     * 注入 跳转系统设置页面 权限申请确认弹框
     * onConfirmCallback跳转设置
     * onCancelCallback不跳转，回调未授权结果
     *
     */
    fun inject2SettingDialog(onConfirmCallback: () -> Unit, onCancelCallback: () -> Unit)

}
