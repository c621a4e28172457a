/*
 * Splits a combined ECG/PPG byte stream into its two channels and feeds the ECG bytes to a
 * HeartRateForBloodPressureAnalyzer. It runs the PPG samples through the native ppg_draw and sends
 * each finished 3000-point frame to the callback. The calls go in order: construct, start(),
 * addData() repeatedly, finish() to write both recordings to timestamped files, then
 * computeBloodPressureData() or calibration(). Both of those read the recorded lists and the
 * calibration stored in SharedPreferences "calibration". The "height" key there holds the high
 * pressure value.
 */
package com.bratador.base.util.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

import com.blestech.ppg_ecg.ppg_ecg;
import com.bratador.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class BloodPressureAnalyzer {
    /**
     * Output buffer filled by ppg_draw on every sample.
     */
    private double[] max_min = new double[2];
    private AnalyzeCallback mAnalyzeCallback;
    private HeartRateForBloodPressureAnalyzer mHeartRateAnalyzer;
    private File ppgFile;
    private File ecgFile;
    private List<Byte> ppgList;
    private float[] displayDataBuff_ppg;

    /**
     * Filled by bp_calc: index 0 is the high value, 1 the low, 2 the average, as the getters below
     * read them.
     */
    int[] result = new int[3];
    private PointF[] uiData;
    private int height;
    /**
     * The display buffers here always use 3000; the constructor's DISPLAYLENGTH argument shadows
     * this constant and reaches only the heart-rate analyzer.
     */
    private static final int DISPLAYLENGTH = 3000;


    static {
        try {
            System.loadLibrary("ppgecgs");
        } catch (Exception | UnsatisfiedLinkError e) {
        }
    }

    public BloodPressureAnalyzer(AnalyzeCallback mAnalyzeCallback, int fs, int height, int DISPLAYLENGTH) {
        this.mAnalyzeCallback = mAnalyzeCallback;
        // needSave is false, so the heart-rate analyzer never writes its own file; its ECG list is
        // written by save() here instead.
        mHeartRateAnalyzer = new HeartRateForBloodPressureAnalyzer(false, mAnalyzeCallback, DISPLAYLENGTH);
        displayDataBuff_ppg = new float[3000];
        uiData = new PointF[3000];
        for (int i = 0; i < uiData.length; i++) {
            uiData[i] = new PointF();
        }
        this.height = height;
        ppg_ecg.EcgIni(50);
        // The PPG drawing height passed to the native code is 64 less than the view height.
        ppg_ecg.ppg_init(fs, height - 64, 100);
    }

    public void start() {
        // A fresh list on every start, so each measurement records only its own samples. Calling
        // addData before start fails on the null list, and the catch in addData drops the data.
        ppgList = new CopyOnWriteArrayList<>();
        mHeartRateAnalyzer.start();
    }

    public void finish() {
        mHeartRateAnalyzer.finish();
        save();
    }

    private void save() {
        File root = new File(FileUtil.getFilesDir4CompatibleStorageDir(), "a16/bloodpressure");

        if (!root.exists()) {
            root.mkdirs();
        }
        // Both files share one timestamp taken from a single Date, so an ECG file and its PPG file
        // keep matching names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss", Locale.getDefault());
        Date now = new Date(System.currentTimeMillis());
        String ecgName = sdf.format(now) + ".ecg";
        String ppgName = sdf.format(now) + ".ppg";
        ecgFile = new File(root, ecgName);
        ppgFile = new File(root, ppgName);

        try {
            ecgFile.createNewFile();
            ppgFile.createNewFile();
            FileOutputStream ecgfos = new FileOutputStream(ecgFile);
            FileOutputStream ppgfos = new FileOutputStream(ppgFile);
            // Each one-byte ECG sample is written followed by a zero byte, giving two bytes per
            // sample in the .ecg file.
            for (Byte b : mHeartRateAnalyzer.getEcgList()) {
                ecgfos.write(b);
                ecgfos.write(0);
            }
            ecgfos.flush();
            ecgfos.close();

            // PPG bytes are written in list order, low byte then high byte for each sample.
            for (Byte b : ppgList) {
                ppgfos.write(b);
            }
            ppgfos.flush();
            ppgfos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addData(byte[] data) {
        try {
            // Each 3-byte frame holds an ECG byte, the PPG high byte and the PPG low byte.
            // Leftover bytes past a multiple of 3 are dropped, so 31 input bytes give 10 ECG
            // samples and 20 PPG bytes.
            byte[] ecg = new byte[data.length / 3];
            byte[] ppg1 = new byte[ecg.length * 2];
            for (int i = 0; i < ecg.length; i++) {
                ecg[i] = data[i * 3];
                // The PPG pair is reordered to low byte first, the order analyze and ppgList
                // expect.
                ppg1[i * 2] = data[i * 3 + 2];
                ppg1[i * 2 + 1] = data[i * 3 + 1];
                ppgList.add(data[i * 3 + 2]);
                ppgList.add(data[i * 3 + 1]);
            }
            mHeartRateAnalyzer.addData(ecg);
            analyze(ppg1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void analyze(byte[] data) {
        for (int j = 0; j < data.length / 2; j++) {
            // Rebuilds the unsigned 16-bit sample as low + high*256, so bytes 0x34, 0x12 give
            // 4660. ppg_draw returns 1 when a full display frame is ready.
            if (1 == ppg_ecg.ppg_draw((int) ((int) (data[j * 2] & 0xff) + (int) (data[j * 2 + 1] & 0xff) * 256), displayDataBuff_ppg, max_min)) {
                for (int i = 0; i < DISPLAYLENGTH; i++) {
                    // height*3/4 is integer division, so a height of 401 gives a baseline of 300,
                    // and each point sits there minus half its buffer value.
                    uiData[i].y = height * 3 / 4 - (float) (displayDataBuff_ppg[i] / (2.f));//自定义  计算展示这些点，让点从右侧进去
                    uiData[i].x = i;
                }
                // The same uiData array is passed on every frame, so the callback's reference is
                // overwritten by the next frame.
                mAnalyzeCallback.refreshBloodPressureUi(uiData);
            }
        }
    }

    /**
     * 计算血压值
     */
    public boolean computeBloodPressureData(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("calibration", Context.MODE_PRIVATE);
        // Defaults of 70 low, 120 high and a PTT of 240 apply until calibration stores real values
        // or after reset clears them.
        int l = sp.getInt("low", 70);
        int h = sp.getInt("height", 120);
        double[] cali_data = new double[]{(double) sp.getFloat("ptt", 240.0F), h, l};
        // ppgList holds two bytes per frame and the ECG list one, so halving ppgList's size gives
        // the frame count and keeps both indexes aligned.
        short[] ecg = new short[this.ppgList.size() / 2];
        short[] ppg = new short[this.ppgList.size() / 2];

        for (int i = 0; i < ecg.length; i++) {
            // The 8-bit ECG sample is shifted into the high byte of the short.
            ecg[i] = (short) (((int) (mHeartRateAnalyzer.getEcgList().get(i) & 0xff)) << 8);
            // The odd entry is the high byte and the even entry the low byte, added below. A high
            // byte of 0x80 or more makes the short negative.
            ppg[i] = (short) ((ppgList.get(i * 2 + 1) & 0xff) << 8);
            ppg[i] += ppgList.get(i * 2) & 0xff;
        }
        ppg_ecg.bp_calc(ecg, ppg, cali_data, result);
        if (result[0] > 0 && result[1] > 0) {
            // When the average exceeds 80, both readings rise by (average - 80) / 2.5, truncated:
            // an average of 90 adds 4 to each.
            if (result[2] > 80) {
                result[0] = (int) (result[0] + (result[2] - 80) / 2.5f);
                result[1] = (int) (result[1] + (result[2] - 80) / 2.5f);
            }
            return true;
        }
        return false;
    }

    public int getLow() {
        return result[1];
    }

    public int getHeight() {
        return result[0];
    }

    public int getAverage() {
        return result[2];
    }

    /**
     * 血压标定
     *
     * @param mContext
     * @return
     */
    public boolean calibration(Context mContext, int l, int h) {
        // A 0 for either value falls back to the same defaults used in computeBloodPressureData.
        if (l == 0) {
            l = 70;
        }
        if (h == 0) {
            h = 120;
        }
        SharedPreferences sp = mContext.getSharedPreferences("calibration", Context.MODE_PRIVATE);
        // Reads the files written by finish(), so finish must have run first or ecgFile is null.
        float ptt = (float) ppg_ecg.cali_get_ptt(ecgFile.getAbsolutePath(),
                ppgFile.getAbsolutePath());
        // A non-positive PTT leaves the stored calibration untouched.
        if (ptt <= 0) {
            return false;
        }
        // commit writes synchronously, so the next computeBloodPressureData call sees the new
        // values.
        sp.edit().putFloat("ptt", ptt).putInt("low", (int) l).putInt("height", (int) h).commit();
        return true;
    }

    /**
     * 清除血压标定
     *
     * @param mContext
     */
    public static void reset(Context mContext) {
        // Removes every key, so later computations use the 70/120/240 defaults.
        mContext.getSharedPreferences("calibration", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public String getppgSavePath() {
        if (ppgFile != null && ppgFile.exists()) {
            return ppgFile.getAbsolutePath();
        }
        return null;
    }

    public String geteEcgSavePath() {
        if (ecgFile != null && ecgFile.exists()) {
            return ecgFile.getAbsolutePath();
        }
        return null;
    }
}
