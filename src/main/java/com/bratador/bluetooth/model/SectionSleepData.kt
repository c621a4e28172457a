package com.bratador.bluetooth.model

/**
 * One night from the watch; sleepData holds its deep/light sections (sleepType 241 is deep), sleepLen in seconds.
 */
data class SectionSleepData(val startTime: Long, val endTime: Long, val sleepData: List<Section>?) {
    data class Section(val sleepType: Int, val sleepStartTime: Long, val sleepLen: Int)
}
