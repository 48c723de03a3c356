/*
 * Supplies one shared ExoPlayer SimpleCache, kept in a videoCache folder under the app cache
 * directory. The nested Holder class builds it on the first getCache call, and JVM class
 * initialisation makes the directory creation and cache construction run only once, with
 * least-recently-used eviction.
 */
package cn.jzvd.cache;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.quatanix.basic.AppContext;

import java.io.File;

public final class CacheProvider {

    private static class Holder{
        private static final File cacheDir = new File(new File(AppContext.getContext().getCacheDir(),"videoCache").getAbsolutePath());

        private static SimpleCache cache;

        static {
            if (!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            //最多512M
            LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024);
            // SimpleCache locks its folder, so a second instance on the same directory would fail;
            // Holder keeps exactly one for the process.
            SimpleCache simpleCache = new SimpleCache(cacheDir, cacheEvictor, new ExoDatabaseProvider(AppContext.getContext()));
            cache = simpleCache;
        }

    }

    public static SimpleCache getCache() {
        return Holder.cache;
    }
}
