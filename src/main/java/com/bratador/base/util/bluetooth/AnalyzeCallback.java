/*
 * Receives display point buffers and rates computed from blood-pressure, breathing and heart-rate
 * sample streams.
 */
package com.bratador.base.util.bluetooth;

import android.graphics.PointF;

public interface AnalyzeCallback {
    void refreshBloodPressureUi(PointF[] buffer);

    void refreshBreatheUi(int rate, int[] buffer);

    void refreshHeartRateUi(int heartRate, PointF[] buffer);
}
