/*
 * A single-method callback that receives a map from string keys to integer values.
 */
package com.bratador.bluetooth

import java.util.HashMap

interface Device2AppMsgListener {
    fun onMsgReceiver(dataMap: HashMap<String, Int>)
}
