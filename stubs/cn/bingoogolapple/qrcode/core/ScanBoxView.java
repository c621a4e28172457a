package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for BGAQRCode's scan box (see QRCodeView): shows the tip text; the whole picture counts
 * as the box.
 */
public class ScanBoxView extends TextView {
    private boolean onlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return onlyDecodeScanBoxArea;
    }

    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        this.onlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    public String getTipText() {
        return getText().toString();
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }
}
