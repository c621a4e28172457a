package com.bratador.bluetooth

/**
 * 蓝牙连接状态监听器
 */
interface IBleConnectStateListener {

    /**
     * 状态发生改变
     *
     * @param code 连接状态
     */
    fun onBleStateChanged(code: ConnectState)

}
