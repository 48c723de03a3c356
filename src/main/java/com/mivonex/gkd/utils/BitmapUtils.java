/*
 * Decodes an image file downsampled by powers of two until its pixel count fits a budget, then
 * turns it upright using the EXIF rotation that ExifUtils reads; toJpegBytes compresses a bitmap
 * to JPEG bytes and then recycles it.
 */
package com.mivonex.gkd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(String filePath,int size) throws FileNotFoundException {
        // size*1024/2 is the number of pixels that fit in size*1024 bytes at RGB_565's two bytes
        // per pixel.
        long maxPixels = size * 1024 /2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码图片尺寸
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath,options);
        // 此时在options中读取到的图片源尺寸
        double w = options.outWidth;
        double h = options.outHeight;
        int vSampleSize = 1;
        double mSampleSize = h/vSampleSize*(w/vSampleSize);
        // Doubling the sample size quarters the pixel count: with size 1024 the budget is 524288,
        // and a 4000x3000 image goes 12000000, 3000000, 750000, 187500, so inSampleSize ends at 8.
        while(mSampleSize > maxPixels){
            vSampleSize*=2;
            mSampleSize = h/vSampleSize*(w/vSampleSize);
        }
        String msg = "decodeaa_inSampleSize_" + vSampleSize;
        options.inSampleSize = vSampleSize;
        options.inJustDecodeBounds = false;
        int rotation = ExifUtils.getExifRotation(filePath);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // 把图片旋转为正的方向
        if (rotation == 90 || rotation == 180 || rotation == 270) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        }
        return bitmap;
    }
    public static byte[] toJpegBytes(Bitmap src){
        // 压缩图片
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG,60, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // src is recycled after compressing, so callers must not draw or reuse it afterwards.
        src.recycle();
        return bytes;
    }
}
