package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for BGAQRCode's scanning view (cn.bingoogolapple.qrcode, not served; the camera is a
 * device). The camera's picture is the image file that the system property stub.camera.qrcode
 * names. While the camera is on and the view spots, it decodes the QR code in that file with
 * ZXing every half second, as the real view does with camera frames, and hands the text to the
 * delegate on the main thread; spotting then stops until it is started again. The box shows and hides on the main
 * thread, whichever thread asks.
 */
public class QRCodeView extends FrameLayout {
    private static final long FRAME_MS = 500;

    private final ScanBoxView scanBoxView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::decodeFrame;
    private Delegate delegate;
    private boolean previewing;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        previewing = false;
    }

    public void startSpot() {
        spotting = true;
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MS);
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(frame);
    }

    public void startSpotAndShowRect() {
        startSpot();
        handler.post(() -> scanBoxView.setVisibility(VISIBLE));
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        handler.post(() -> scanBoxView.setVisibility(GONE));
    }

    // The stand-in's camera has no light.
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void decodeFrame() {
        if (!spotting || !previewing) return;
        String text = decode(System.getProperty("stub.camera.qrcode"));
        if (text == null) {
            handler.postDelayed(frame, FRAME_MS);
            return;
        }
        spotting = false;
        if (delegate != null) delegate.onScanQRCodeSuccess(text);
    }

    private static String decode(String path) {
        byte[] image;
        try {
            image = path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            image = null;
        }
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
