package com.bratador.base.util.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone when a measurement ends, is broken off or has been uploaded.
 */
public class TipHelper {
    /**
     * The pattern alternates pauses and vibrations in milliseconds; with isRepeat it runs again from its second
     * entry until cancelled, else once.
     */
    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
