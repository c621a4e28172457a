/*
 * Stand-in for the native ECG library _ecg_new (a device algorithm in machine code, not served; an engine, not rebuilt)
 * that the tree's com.pridalor.mobile.newECG.EcgNative loads: plain versions of the calls that
 * HeartRateForBloodPressureAnalyzer makes. pom.xml builds it with the host's C compiler into target/native/lib_ecg_new.so.
 */
#include <jni.h>
#include <string.h>

/* The sampling rate, the display buffer's length (0: the whole array) and the samples mapped since the start. */
static jint fs = 250, length, mapped;

/* 初始化采样率: keeps the rate and starts the mapping afresh; the answer means nothing (0). */
JNIEXPORT jint JNICALL Java_com_pridalor_mobile_newECG_EcgNative_EcgIni(JNIEnv *env, jclass cls, jint rate) {
    fs = rate;
    mapped = 0;
    return 0;
}

/* Keeps the display buffer's length and the sampling rate, as HeartRateForBloodPressureAnalyzer passes them. */
JNIEXPORT void JNICALL Java_com_pridalor_mobile_newECG_EcgNative_EcgMapping_1init(JNIEnv *env, jclass cls, jint len, jint rate) {
    length = len;
    fs = rate;
    mapped = 0;
}

/*
 * 将数据拷贝到buf: shifts the sample into the display buffer (the newest last, as ppg_ecg.ppg_draw does); 1 (redraw)
 * 25 times a second of samples, every tenth at 250 Hz. The heart rate plays no part in the copy.
 */
JNIEXPORT jint JNICALL Java_com_pridalor_mobile_newECG_EcgNative_Mapping(JNIEnv *env, jclass cls, jint heartRate, jshort sample,
                                                                        jdoubleArray buf) {
    jsize n = (*env)->GetArrayLength(env, buf);
    if (length > 0 && length < n) n = length;
    if (n > 0) {
        jdouble *d = (*env)->GetPrimitiveArrayCritical(env, buf, NULL);
        memmove(d, d + 1, (n - 1) * sizeof(jdouble));
        d[n - 1] = sample;
        (*env)->ReleasePrimitiveArrayCritical(env, buf, d, 0);
    }
    int every = fs >= 25 ? fs / 25 : 1;
    return ++mapped % every == 0 ? 1 : 0;
}
