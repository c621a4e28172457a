/*
 * Copies the config's step target into the shared holder when a config is present. It counts down
 * the latch either way, so a waiting thread resumes.
 */
package com.bratador.bluetooth

import com.bratador.bluetooth.model.DeviceConfigInfo
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class SportStandardRemindCallback(
    private val targetStep: Ref.IntRef,
    private val countDownLatch: CountDownLatch
) : (DeviceConfigInfo?) -> Unit {
    override fun invoke(info: DeviceConfigInfo?) {
        info?.let { targetStep.element = it.stepTarget }
        countDownLatch.countDown()
    }
}
