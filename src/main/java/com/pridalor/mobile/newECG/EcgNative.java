package com.pridalor.mobile.newECG;

import android.util.Log;

/**
 * Thin bindings to the native ECG library; all methods fail if loading did not succeed.
 */
public class EcgNative {
    /**
     * 初始化采样率
     *
     * @param rate 采样率
     * @return 无意义
     */
    public static native int EcgIni(int rate);

    /**
     * 保存参数到固定位置
     * @param p0 心率
     * @param p1 最大步数
     */
    public static native void EcgMapping_init(int p0, int p1);

    /**
     * 将数据拷贝到buf
     */
    public static native int Mapping(int p0, short p1, double[] p2);

    /**
     * 心率算法
     *
     * @param ecg  波形数据
     * @param ecg1 不用
     * @param p   结果，0：心率，1：心房频率 2：腾度 3：波形在原始数据中的开始下标 4：波形在原始数据中的结束下标
     * @return 0:正常 1:某参数为异常寄存器寄存器值为0xFF 2:主线程和子线程均未执行
     */
    public static native byte ecg_hbs(byte[] ecg, short ecg1, short[] p);

    static {
        // Only Exception is caught; an UnsatisfiedLinkError from a missing library is an Error and
        // still propagates.
        try {
            System.loadLibrary("_ecg_new");
        } catch (Exception e) {
            Log.e("test", "error");
        }
    }

}
