package com.bratador.bluetooth

/**
 * 连接的设备类型
 */
sealed class DeviceType {
    /**
     * 第三代手环
     */
    object ThirdWristband : DeviceType()

    /**
     * 第四代运动手表
     */
    object FourthWatch : DeviceType()
}
