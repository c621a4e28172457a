/*
 * Re-decodes scanned text that arrived in the wrong charset and renders strings as QR code image
 * files. createQRImage encodes the content with ZXing into a bit matrix, paints it pixel by pixel
 * into an ARGB bitmap, optionally overlays a centred logo through addLogo, and writes the result
 * as JPEG to the given path. Each failure path, whether empty content, an encoder or IO exception,
 * or a null bitmap from addLogo, ends in a false return rather than a thrown exception.
 */
package com.bratador.mine.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QrTools {

    public static final int SCAN_FINISH = 10086;
    static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * If every char fits in ISO-8859-1, the text is treated as GB2312 bytes that were decoded as
     * Latin-1, and its bytes are re-read as GB2312. Pure ASCII passes this check unchanged,
     * because GB2312 maps ASCII bytes to themselves. Other text is returned as is. On
     * UnsupportedEncodingException the result stays "".
     */
    public static String recode(String str) {
        String formart = "";
        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", formart);
            } else {
                formart = str;
                Log.i("1234      stringExtra", str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param url        二维码内容
     * @param width      宽
     * @param height     高
     * @param logoBitmap 中间logo
     * @param path       图片保存路径
     * @return 是否保存成功
     */
    public static boolean createQRImage(String url, int width, int height, Bitmap logoBitmap, String path) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row-major for setPixels: with width 200, module (x=3, y=2) lands
            // at index 2*200+3 = 403. Set modules become opaque black and all others opaque white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;

                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null)
                bitmap = addLogo(bitmap, logoBitmap);
            // Quality 100 is the highest JPEG setting. A null from addLogo or a failed compress
            // both report false.
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path))) {
                return true;
            } else {
                return false;
            }

        } catch (WriterException | IOException e) {
            // FileNotFoundException for a bad path is an IOException, so it also ends here as
            // false.
            return false;
        }

    }

    /**
     * 添加logo
     *
     * @param src  背景bitmap
     * @param logo 中间LogoBitmap
     * @return 添加logo以后的bitamp
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Returns null when the code image has no width or height, and returns src unchanged when
        // there is no logo or the logo has no size.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = src;
        try {
            Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(src, 0, 0, null);
            // The scale pivots on the centre, so drawing the unscaled logo at its centred offset
            // still lands it centred. The 200 px logo spans 150 to 350 before scaling and 200 to
            // 300 after.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
            bitmap = result;
        } catch (Exception e) {
            // Any other exception yields null, which createQRImage turns into false. An
            // OutOfMemoryError leaves bitmap as src, so the code is saved without the logo.
            bitmap = null;
        } catch (OutOfMemoryError e) {
            // 内存不足时返回不带logo的二维码
        }

        return bitmap;
    }
}
