/*
 * Schedules background preloading of video urls, serialising the work on one HandlerThread.
 * preload and remove only post messages, and the handler runs doPreload or removeFromPreload.
 * These move PreloadPlayer objects between a list of active loads, capped at four, and a FIFO idle
 * pool kept for reuse. Each player reports back through onPreloadResult, which records successful
 * urls in an LRU map so they are not loaded again, then returns the player to the pool.
 */
package cn.jzvd.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.jzvd.audio.CurrentPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Description 视频预加载器
 */
public final class VideoPreloader implements PreloadListener {

    private Handler handler;

    /**
     * 正在预加载的player集合，真正预加载的队列
     */
    private volatile List<PreloadPlayer> preloadingPlayers = new ArrayList<>();

    /**
     * 已经预加载过的集合，用于缓存预加载的结果
     */
    private LruMap<String, String> preloadCache = new LruMap<>();

    /**
     * 空闲的player，可复用
     */
    private volatile Queue<PreloadPlayer> idlePlayers = new LinkedList<>();

    /**
     * 获取执行预加载操作的对象
     *
     * @return VideoPreloader
     */
    public static VideoPreloader getInstance() {
        return Holder.instance;
    }

    /**
     * The singleton and its handler thread are created on the first getInstance call.
     */
    private static final class Holder {
        private static final VideoPreloader instance = new VideoPreloader();
    }

    /**
     * get PreloadPlayer
     *
     * @return idle queue not empty: remove and return its first item; otherwise construct a new one
     */
    private synchronized PreloadPlayer obtainPlayer() {
        if (idlePlayers.size() > 0) {
            PreloadPlayer player = idlePlayers.poll();
            return player;
        } else {
            PreloadPlayer player = new PreloadPlayer(this);
            return player;
        }
    }

    /**
     * 预加载请求
     *
     * @param url url
     */
    private void doPreload(String url) {
        // Skips a url that was already preloaded, is playing in CurrentPlayer, or is already
        // loading.
        if (!TextUtils.isEmpty(url)) {
            if (isCached(url)) {
                //已经  预加载过了，不需要多次加载
                String message = "已经预加载过啦："+url;
                return;
            }
            //当前播放的也不需要预加载
            if(CurrentPlayer.getCurrent()!=null && url.equals(CurrentPlayer.getCurrent().getCurrentUrl())){
                String message = "正在播放，不需要预加载："+url;
                return;
            }
            final int size = preloadingPlayers.size();
            for (int i = 0; i < size; i++) {
                PreloadPlayer player = preloadingPlayers.get(i);
                boolean sameUrl = url.equals(player.url);
                if (sameUrl) {
                    String message = "正在进行预加载："+url;
                    return;
                }
            }

            // Example: with A, B, C, D loading, preloading E stops A and pools it, then
            // obtainPlayer hands back the idle queue head to load E, leaving B, C, D, E.
            if(size>=4){
                //正在预加载的视频达到4个时，会移除最老的那个
                    PreloadPlayer player = preloadingPlayers.get(0);
                    player.stopPlayer();
                    preloadingPlayers.remove(player);
                    idlePlayers.add(player);
            }
            PreloadPlayer player = obtainPlayer();
            player.loadUrl(url);
            preloadingPlayers.add(player);
            String message = "视频加入预加载："+url;
        }
    }



    private boolean isCached(String url) {
        // containsKey is not an access in an access-ordered LinkedHashMap, so checking a url does
        // not protect it from eviction.
        return preloadCache != null && preloadCache.containsKey(url);
    }

    /**
     * 移除预加载视频
     */
    private void removeFromPreload(String url){
        final int size = preloadingPlayers.size();
        for (int i = 0; i < size; i++) {
            PreloadPlayer player = preloadingPlayers.get(i);
            boolean sameUrl = url.equals(player.url);
            if (sameUrl) {
                player = preloadingPlayers.get(i);
                player.stopPlayer();
                preloadingPlayers.remove(player);
                idlePlayers.add(player);
                String message = "移除预加载："+url;
                // Stops at the first match, because continuing would index past the list, which
                // just shrank while size stayed fixed.
                break;
            }
        }
    }
    private VideoPreloader() {
        HandlerThread thread = new HandlerThread("videoPreload");
        thread.start();
        // doPreload runs here, so each ExoPlayer is built on this looper and delivers its
        // callbacks on it, and onPreloadResult runs on this thread too.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message codes are 0 for preload, 1 for remove and 2 for release all, and any
                // other code is ignored.
                switch (msg.what) {
                    case 0:
                        String url = (String) msg.obj;
                        doPreload(url);
                        break;
                    case 2:

                        releaseAll();
                        break;
                    case 1:
                        String url2 = (String) msg.obj;
                        removeFromPreload(url2);
                        break;
                }
            }
        };
    }

    /**
     * 预加载视频 添加到预加载队列
     */
    public void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }




    /**
     * 移除某个视频 不继续预加载了
     */
    public void remove(String url) {
        // Takes effect only while the url is still loading, and a url that already succeeded stays
        // cached.
        if (!TextUtils.isEmpty(url)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * 回调返回 预加载结果
     */
    @Override
    public void onPreloadResult(PreloadPlayer player, boolean isSuccess) {
        String message = "preloadFinish------isSuccess:" + isSuccess +"--------url:"+ player.url;
        // Only successes are cached, so a failed url can be requested again.
        if (isSuccess) {
            preloadCache.put(player.url, player.url);
        }
        preloadingPlayers.remove(player);
        // Stopping again matters on the error path, where PreloadPlayer calls back before it stops
        // itself.
        player.stopPlayer();
        idlePlayers .add(player);
    }

    /**
     * clear preload list
     */
    private void releaseAll() {
        // Stops each active player and returns it to the idle pool, leaving the success cache
        // intact.
        final int size = preloadingPlayers.size();
        for (int i = 0; i < size; i++) {
            PreloadPlayer player = preloadingPlayers.get(i);
            player.stopPlayer();
            idlePlayers.add(player);
        }
        preloadingPlayers.clear();
    }


}
