/*
 * Produces a darkened, blurred copy of a bitmap: blur shrinks the source, runs RenderScript's
 * intrinsic blur over it, frees the RenderScript objects and the scaled copy, then paints a
 * translucent black layer on the result. The caller's bitmap is left untouched, and a new bitmap
 * is returned.
 */
package com.mivonex.gkd.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    private BlurHelper(){}
    private static BlurHelper instance;
    /**
     * Lazily created shared instance; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static BlurHelper getInstance(){
        if(instance == null){
            synchronized (BlurHelper.class){
                if(instance == null){
                    instance = new BlurHelper();
                }
            }
        }
        return instance;
    }
    @TargetApi(17)
    public Bitmap blur(Context context, Bitmap bitmap,float radius,int width,int height) {
        // 将缩小后的图片做为预渲染的图片。
        int smallSize = 60;
        if(width > smallSize && height > smallSize ){
            // Integer division picks a whole shrink factor from the smaller side: 1080x720 gives
            // 18 and 12, so x is 12 and the image becomes 90x60; if either side is 60 or less, the
            // size is kept.
            float x = Math.min((float)(width/smallSize),(float)(height / smallSize));
            width = (int) (width/x);
            height = (int) (height/x);
        }
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height,false);
        if (inputBitmap == bitmap) {
            // Same size returns the caller's bitmap; work on a mutable copy so it is never recycled here.
            inputBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // 创建一张渲染后的输出图片。
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        // 创建RenderScript内核对象
        RenderScript rs = RenderScript.create(context.getApplicationContext());
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 将Bitmap对象转换成Allocation对象
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // 设置渲染的模糊程度
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            // ScriptIntrinsicBlur accepts radii above 0 up to 25; below API 17 this call is
            // skipped and the script's default radius applies.
            blurScript.setRadius(radius);
        }
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);

        // 将输出内存中的数据复制到输出图片中
        tmpOut.copyTo(outputBitmap);
        // 不用就回收
        inputBitmap.recycle();
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(Color.parseColor("#90000000")); // 添加毛玻璃黑色，透明度为0x90
        return outputBitmap;
    }
}
