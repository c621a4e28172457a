package com.bratador.base_base.permission

/**
 * Receives the final outcome; isAllGranted is true only when deniedPermissions is empty.
 */
interface IAuthCallback {

    /**
     * 回调权限有授权结果处理
     *
     * @param isAllGranted      是否全部授权
     * @param deniedPermissions 未授权的权限列表
     */
    fun authCallback(isAllGranted: Boolean, deniedPermissions: Array<String>)
}
