/*
 * Adapts BlurHelper to Glide: each image Glide transforms is blurred with radius 10 at the
 * requested target size, and instances are compared only by the key string given at construction.
 */
package com.mivonex.gkd.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private Context context;
    public String key;
    public BlurTransformation(Context context,String key){
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context=context.getApplicationContext();
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation blurTransformation = (BlurTransformation) obj;

        // Glide compares transformations with equals and hashCode, so instances with equal keys
        // count as one transformation.
        return key.equals(blurTransformation.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return BlurHelper.getInstance().blur(context,source,10,outWidth,outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
