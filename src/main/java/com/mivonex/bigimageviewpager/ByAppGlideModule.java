/*
 * Configures the app-wide Glide instance. applyOptions sets a memory cache sized for two screens
 * of images and a disk cache that prefers external storage. registerComponents routes URL loading
 * through a shared OkHttp client and adds two extra InputStream-to-Bitmap decoders. Glide calls
 * applyOptions before registerComponents while building its singleton, so memoryCache is already
 * set when components are registered.
 */
package com.mivonex.bigimageviewpager;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.module.AppGlideModule;
import com.quatanix.basic.AppContext;
import com.mivonex.bigimageviewpager.decrypt.AesStreamBitmapDecoder;
import com.mivonex.bigimageviewpager.decrypt.StreamDecryptDecoder;
import com.mivonex.bigimageviewpager.glide.HttpClientHolder;

import java.io.InputStream;

@GlideModule
public class ByAppGlideModule extends AppGlideModule {

    /**
     * Holds the cache built in applyOptions so other code can reach Glide's memory cache directly;
     * it stays null until Glide is first initialized.
     */
    public static LruResourceCache memoryCache;
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // MemorySizeCalculator turns the screen count into bytes from the display size, so the
        // cache holds about two full-screen bitmaps, within the calculator's cap.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        memoryCache = new LruResourceCache(calculator.getMemoryCacheSize());
        builder.setMemoryCache(memoryCache);

        //硬盘缓存，优先使用外部存储
        DiskLruCacheFactory diskLruCacheFactory = new ExternalPreferredCacheDiskCacheFactory(context.getApplicationContext());
        builder.setDiskCache(diskLruCacheFactory);
        diskLruCacheFactory.build();
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops the default GlideUrl loaders, so every GlideUrl fetch goes through the
        // shared client.
        registry.replace(GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClientHolder.INSTANCE.getOkHttpClient()));

        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(),
                AppContext.getApplication().getResources().getDisplayMetrics(),
                glide.getBitmapPool(), glide.getArrayPool());

        // append places both decoders after Glide's built-in ones for the same types, and Glide
        // tries decoders in registration order; both share one Downsampler and array pool.
        registry.append(InputStream.class, Bitmap.class, new AesStreamBitmapDecoder(downsampler, glide.getArrayPool()));
        registry.append(InputStream.class, Bitmap.class, new StreamDecryptDecoder(downsampler, glide.getArrayPool()));
    }
}
