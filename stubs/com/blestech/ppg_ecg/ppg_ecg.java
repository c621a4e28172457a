// Stand-in for the native PPG/ECG algorithm library (com.blestech.ppg_ecg, not served; an engine, not rebuilt): plain versions of the calls that BloodPressureAnalyzer and HeartRateForBloodPressureAnalyzer make.
package com.blestech.ppg_ecg;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Samples at 250 Hz (the analyzers' rate). Heart rate comes from the interval between ECG peaks; blood pressure from
 * the pulse transit time (ECG peak to the next PPG peak), scaled by the calibration: a shorter time, a higher pressure.
 */
public class ppg_ecg {
    private static final int FS = 250;
    private static int sinceBeat, ecgMax, drawn;

    public static int EcgIni(int rate) {
        sinceBeat = 0;
        ecgMax = 0;
        return 0;
    }

    public static int ppg_init(int fs, int height, int scale) {
        return 0;
    }

    /** Shifts the sample into the display buffer, keeps its max and min; 1 (redraw) every tenth sample. */
    public static int ppg_draw(int sample, float[] display, double[] maxMin) {
        System.arraycopy(display, 1, display, 0, display.length - 1);
        display[display.length - 1] = sample;
        float max = display[0], min = display[0];
        for (float v : display) {
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        maxMin[0] = max;
        maxMin[1] = min;
        return ++drawn % 10 == 0 ? 1 : 0;
    }

    /** One ECG sample; 1 with the heart rate in hr[0] when a beat (a rise above 3/4 of the highest so far) ends an interval. */
    public static int ecg_hbs(byte[] hr, short sample, short[] out) {
        sinceBeat++;
        ecgMax = Math.max(ecgMax, sample);
        out[0] = sample;
        if (sample < ecgMax * 3 / 4 || sinceBeat < FS / 4) return 0;
        int interval = sinceBeat;
        sinceBeat = 0;
        if (interval > 2 * FS) return 0;
        hr[0] = (byte) (60 * FS / interval);
        return 1;
    }

    /** The analyzers pack unsigned 16-bit values into shorts. */
    private static int u(short v) {
        return v & 0xffff;
    }

    private static List<Integer> peaks(short[] s, int to) {
        List<Integer> out = new ArrayList<>();
        int max = 0;
        for (int i = 0; i < to; i++) max = Math.max(max, u(s[i]));
        for (int i = 1; i < to - 1; i++) {
            boolean top = u(s[i]) >= max * 3 / 4 && u(s[i]) >= u(s[i - 1]) && u(s[i]) > u(s[i + 1]);
            if (top && (out.isEmpty() || i - out.get(out.size() - 1) > FS / 4)) out.add(i);
        }
        return out;
    }

    /** Mean ms from each ECG peak to the PPG's highest point before the next ECG peak; 0 without two beats. */
    private static double ptt(short[] ecg, short[] ppg) {
        List<Integer> beats = peaks(ecg, Math.min(ecg.length, ppg.length));
        double sum = 0;
        for (int b = 0; b + 1 < beats.size(); b++) {
            int top = beats.get(b);
            for (int i = beats.get(b); i < beats.get(b + 1); i++) if (u(ppg[i]) > u(ppg[top])) top = i;
            sum += (top - beats.get(b)) * 1000.0 / FS;
        }
        return beats.size() < 2 ? 0 : sum / (beats.size() - 1);
    }

    /** result: systolic, diastolic, heart rate; all 0 when the samples hold no two beats. calibration: ptt, systolic, diastolic. */
    public static void bp_calc(short[] ecg, short[] ppg, double[] calibration, int[] result) {
        double ptt = ptt(ecg, ppg);
        List<Integer> beats = peaks(ecg, Math.min(ecg.length, ppg.length));
        if (ptt <= 0) {
            result[0] = result[1] = result[2] = 0;
            return;
        }
        result[0] = (int) Math.round(calibration[1] * calibration[0] / ptt);
        result[1] = (int) Math.round(calibration[2] * calibration[0] / ptt);
        result[2] = (int) Math.round(60.0 * FS * (beats.size() - 1) / (beats.get(beats.size() - 1) - beats.get(0)));
    }

    /** The pulse transit time of a saved test: ECG as (sample, 0) byte pairs, PPG as (low, high) byte pairs. */
    public static double cali_get_ptt(String ecgPath, String ppgPath) {
        try {
            byte[] e = Files.readAllBytes(Paths.get(ecgPath)), p = Files.readAllBytes(Paths.get(ppgPath));
            short[] ecg = new short[e.length / 2], ppg = new short[p.length / 2];
            for (int i = 0; i < ecg.length; i++) ecg[i] = (short) ((e[i * 2] & 0xff) << 8);
            for (int i = 0; i < ppg.length; i++) ppg[i] = (short) ((p[i * 2] & 0xff) + ((p[i * 2 + 1] & 0xff) << 8));
            return ptt(ecg, ppg);
        } catch (IOException ex) {
            return 0;
        }
    }
}
