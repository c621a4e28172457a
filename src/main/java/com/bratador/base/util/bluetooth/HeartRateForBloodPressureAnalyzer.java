/*
 * Records a stream of 8-bit ECG samples and, for each sample, asks the native ppg_ecg code for a
 * heart rate. It passes the sample and the latest rate to EcgNative.Mapping, which fills a display
 * buffer; when a frame is ready, it converts the buffer to points and calls refreshHeartRateUi.
 * start() must run before addData, since it creates the sample list that getEcgList later hands to
 * BloodPressureAnalyzer.
 */
package com.bratador.base.util.bluetooth;

import android.graphics.PointF;

import com.blestech.ppg_ecg.ppg_ecg;
import com.pridalor.mobile.newECG.EcgNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeartRateForBloodPressureAnalyzer {
    private List<Byte> list;
    private File saveFile;
    private FileOutputStream fos;
    private double[] displayDataBuff;
    //采样率
    private static int fs = 250;
    private int DISPLAYLENGTH = 3000;
    private AnalyzeCallback callback;
    private boolean needSave;
    int mHeartRate = 0;
    /**
     * One-element output buffers reused by every ecg_hbs call: hr receives the rate.
     */
    byte[] hr = new byte[1];
    short[] out = new short[1];
    private PointF[] uiData;

    static {
        try {
            System.loadLibrary("ppgecgs");
            System.loadLibrary("_ecg_new");
        } catch (Exception | UnsatisfiedLinkError e) {
        }
    }


    public HeartRateForBloodPressureAnalyzer(boolean needSave, AnalyzeCallback callback, int DISPLAYLENGTH) {
        this.DISPLAYLENGTH = DISPLAYLENGTH;
        this.callback = callback;
        this.displayDataBuff = new double[DISPLAYLENGTH];
        ppg_ecg.EcgIni(50);
        EcgNative.EcgIni(50);
        EcgNative.EcgMapping_init(displayDataBuff.length, fs);
        this.needSave = needSave;
        uiData = new PointF[DISPLAYLENGTH];
        for (int i = 0; i < uiData.length; i++) {
            uiData[i] = new PointF();
        }
    }

    public void start() {
        // A fresh list per measurement; addData before this fails on a null list.
        list = new CopyOnWriteArrayList<>();
    }

    public void addData(byte[] data) {
        for (byte b : data) {
            list.add(b);
        }
        analyze(data);
    }

    private void save() {
        try {
            saveFile.createNewFile();
            fos = new FileOutputStream(saveFile);
            for (Byte b : list) {
                fos.write(b);
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void analyze(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Reads the byte as unsigned, 0 to 255, and shifts it left by 3 for ecg_hbs, so 255
            // becomes 2040.
            short tmpData = (short) (data[i] & 0xff);
            //进行心率分析，得到心率时直接赋值
            if (ppg_ecg.ecg_hbs(hr, (short) (tmpData << 3), out) == 1) {
                // The last detected rate is kept until ecg_hbs reports a new one, and starts at 0.
                mHeartRate = hr[0] & 0xff;
            }

            if (1 == EcgNative.Mapping((int) mHeartRate, tmpData, displayDataBuff)) {
                for (int j = 0; j < DISPLAYLENGTH; j++) {
                    // Points are drawn down from a baseline of 192, scaled by 2 when the first
                    // buffer value is 0 and by 8 otherwise: a value of 10 gives 172 or 112.
                    uiData[j].y = (float) (192.f - displayDataBuff[j] * (displayDataBuff[0] == 0 ? 2 : 8));//自定义  计算展示这些点，让点从右侧进去
                    uiData[j].x = j;
                }
                if (callback != null) {
                    callback.refreshHeartRateUi(mHeartRate, uiData);
                }

            }
        }
    }

    public void finish() {
        if (needSave) {
            save();
        }
    }

    /**
     * The live list is returned rather than a copy, so the caller sees samples added later.
     */
    public List<Byte> getEcgList() {
        return list;
    }

    public String getSavePath() {
        if (saveFile != null && saveFile.exists()) {
            return saveFile.getAbsolutePath();
        }
        return null;
    }
}
