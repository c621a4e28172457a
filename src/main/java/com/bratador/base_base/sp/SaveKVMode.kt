package com.bratador.base_base.sp

import com.tencent.mmkv.MMKV

/**
 * Wraps the two MMKV process-mode flags that getInstance passes to MMKV.
 */
sealed class SaveKVMode(val value: Int) {

    object SingleProcess : SaveKVMode(MMKV.SINGLE_PROCESS_MODE)

    object MultiProcess : SaveKVMode(MMKV.MULTI_PROCESS_MODE)

}
