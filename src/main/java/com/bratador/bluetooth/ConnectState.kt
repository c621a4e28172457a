/*
 * Lists connection and scan states as singletons, each with its own consecutive integer code, and
 * prints each state as its simple class name.
 */
package com.bratador.bluetooth

sealed class ConnectState(val state: Int) {
    object Unknown : ConnectState(8192)
    object Scanning : ConnectState(8193)
    object Connecting : ConnectState(8194)
    object ConnectSuccess : ConnectState(8195)
    object ScanStopped : ConnectState(8196)
    object ScanTimeout : ConnectState(8197)
    object ConnectFail : ConnectState(8198)
    object DisConnect : ConnectState(8199)

    override fun toString(): String {
        return this::class.java.simpleName
    }
}
