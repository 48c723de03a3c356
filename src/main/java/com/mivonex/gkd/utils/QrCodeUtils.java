/*
 * Renders text as a square QR code bitmap with ZXing. It encodes to a BitMatrix using UTF-8, the
 * highest error correction level and a one-module margin, then copies each module to an opaque
 * black or white ARGB pixel. It returns the bitmap, or null when encoding raises WriterException.
 */
package com.mivonex.gkd.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtils {

    /**
     * 生成二维码
     * <p>默认衔接边距1</p>
     * @param url   二维码内容
     * @param qrPix 二维码宽高尺寸
     * @return 二维码BitMap
     */
    public static Bitmap createQrCode(String url, int qrPix) {
        try {
            //配置参数
            Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符编码
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置二维码纠错级别
            hints.put(EncodeHintType.MARGIN, 1);//设置二维码衔接边距

            //生成矩阵
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is requested at qrPix by qrPix, which the loops below read. Only
            // WriterException is caught, so other runtime exceptions from encode or createBitmap
            // propagate.
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, qrPix, qrPix, hints);

            //生成图像
            int[] pixels = new int[qrPix * qrPix];
            //按行逐个像素填充，黑色为码点，白色为背景
            for (int y = 0; y < qrPix; y++) {
                for (int x = 0; x < qrPix; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are indexed row by row: with qrPix 200, the module at x 5, y 2
                        // lands at 2 * 200 + 5 = 405.
                        pixels[y * qrPix + x] = 0xFF000000;
                    } else {
                        pixels[y * qrPix + x] = 0xFFFFFFFF;
                    }
                }
            }
            //生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(qrPix, qrPix, Bitmap.Config.ARGB_8888);
            // A stride of qrPix matches that row-by-row layout of pixels.
            bitmap.setPixels(pixels, 0, qrPix, 0, 0, qrPix, qrPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
