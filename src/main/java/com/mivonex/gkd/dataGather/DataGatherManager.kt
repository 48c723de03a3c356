/*
 * Records analytics events posted on EventBus and uploads them in batches. Each event is stored as
 * a GatherBean in the default MMKV store under a key made of "byGather" plus a running index. The
 * singleton registers with EventBus when it is built, and init should run before any event is
 * posted because it initializes MMKV and restores the index and the last upload time. Each
 * subscriber builds a bean and passes it to saveGather, which stores it and may start uploadData
 * on an IO coroutine. A successful upload deletes the keys it sent; a failed one deletes every
 * stored event once the store holds 50 or more keys.
 */
package com.mivonex.gkd.dataGather

import android.content.Context
import android.util.Log
import com.tencent.mmkv.MMKV
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.api.network.DataGatherApi
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dataGather.event.AppStartEvent
import com.mivonex.gkd.dataGather.event.DownloadGatherEvent
import com.mivonex.gkd.dataGather.event.ExitFullScreenGatherEvent
import com.mivonex.gkd.dataGather.event.FullScreenGatherEvent
import com.mivonex.gkd.dataGather.event.HomeViewGatherEvent
import com.mivonex.gkd.dataGather.event.VideoClickPauseEvent
import com.mivonex.gkd.dataGather.event.VideoClickPlayEvent
import com.mivonex.gkd.dataGather.param.DataGatherParam
import com.mivonex.gkd.dataGather.param.UploaderWatchParam
import com.mivonex.gkd.event.PhotoViewEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DataGatherManager private constructor() {

    /**
     * Counter used to build each storage key. It is persisted under "latest_index_key" and reset
     * to 0 when the event cache is cleared or no "byGather" key remains.
     */
    private var gatherIndex = 0

    //正在上报中
    @Volatile
    private var uploading = false

    //最近一次上报时间
    private var latestUploadTime: Long = 0

    //待缓存数据列表
    private val pendingBeans = HashMap<String, GatherBean>()

    init {
        EventBus.getDefault().register(this)
    }

    companion object {
        private val INSTANCE = SingletonHolder.holder

        @JvmStatic
        fun getInstance(): DataGatherManager {
            return INSTANCE
        }
    }

    private object SingletonHolder {
        val holder = DataGatherManager()
    }

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    @Synchronized
    private fun uploadData() {
        if (uploading) return
        uploading = true

        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Collects every stored bean whose key starts with "byGather" and keeps those
                // keys, so that only the entries sent in this batch are removed afterwards.
                val actionLogParamList = ArrayList<GatherBean>(0)
                val removeKeyList = ArrayList<String>()
                try {
                    for (key in MMKV.defaultMMKV().allKeys()) {
                        if (key.startsWith("byGather")) {
                            removeKeyList.add(key)
                            actionLogParamList.add(
                                MMKV.defaultMMKV().decodeParcelable(key, GatherBean::class.java)
                            )
                        }
                    }

                    if (actionLogParamList.size > 0) {
                        // The time is recorded before the request, so the 60-second interval in
                        // saveGather counts from the last attempt, including failed ones.
                        latestUploadTime = System.currentTimeMillis()
                        val dataGatherService = ApiManager.INSTANCE.createService(DataGatherApi::class.java)
                        val dataGatherParam = DataGatherParam(actionLogParamList)
                        val result = dataGatherService.uploadActionLog(dataGatherParam)
                        // On success, only the keys sent in this batch are removed; entries saved
                        // while the request was in flight stay for the next upload.
                        if (result.code == 0) {
                            //上报成功，移除缓存
                            removeUploadedGather(removeKeyList)
                        } else {
                            //缓存太多，直接清除
                            if (MMKV.defaultMMKV().allKeys().size >= 50){
                                // The count includes other keys such as "latest_index_key" and
                                // "latestUploadTime". Passing false deletes every stored event and
                                // resets the index, not just MMKV's memory cache.
                                clearGatherCache(false)
                            }

                            val msg = "埋点上报失败:${result.toString()}"
                        }
                    }

                } catch (e: Exception) {
                    // This path catches both request errors and errors thrown while reading the
                    // stored beans. It applies the same 50-key cleanup as a non-zero result code.
                    val msg = "埋点上报失败：${e.message}"

                    //缓存太多，直接清除
                    if (MMKV.defaultMMKV().allKeys().size >= 50){
                        clearGatherCache(false)
                    }
                }
                // The time is saved after both success and failure so that init can restore it
                // after a restart.
                MMKV.defaultMMKV().encode("latestUploadTime",latestUploadTime)
                // Cleared last, so events saved during the upload are only written to the store.
                // The next save after this point may start a new upload.
                uploading = false
            }
        }
    }

    /**
     * app启动埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun appStartGatherEvent(event: AppStartEvent) {
        // App start uses the fixed values clientId "1" and goodId "0" instead of taking them from
        // the event.
        saveGather(
            GatherBean(
                clientId = "1",
                createTimestamp = currentTime(),
                durationTimestamp = 0L,
                eventCode = "start",
                eventDescribe = "启动",
                goodId = "0"
            )
        )
    }

    /**
     * 进入全屏埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun fullScreenGatherEvent(event: FullScreenGatherEvent) {
        val msg = "增加一条全屏埋点：${event.toString()}"
        saveGather(
            GatherBean(
                clientId = event.gatherEventBean.contentType.toString(),
                createTimestamp = currentTime(),
                durationTimestamp = event.playTime,
                eventCode = "enter_full_screen",
                eventDescribe = "进入全屏",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )
    }

    /**
     * 首页可见埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun homeViewGatherEvent(event: HomeViewGatherEvent) {
        //up主作品被看过，单独请求接口上报
        if (event.isUploader == true) {
            // An uploader watch is sent at once in its own request and is never cached. Its
            // failures are only logged or ignored, and the exposure event below is saved either
            // way.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    if (event.userId != null) {
                        try {
                            val dataGatherService =
                                ApiManager.INSTANCE.createService(DataGatherApi::class.java)
                            val uploaderWatchParam = UploaderWatchParam(
                                event.userId!!.toLong(),
                                event.gatherEventBean.contentId.toLong()
                            )
                            val result = dataGatherService.watchUploader(uploaderWatchParam)
                            if (result.code == 0) {
                                Log.v("DataGatherManager", "up主上报成功")
                            } else {
                                Log.v("DataGatherManager", "up主上报失败:${result.toString()}")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

        }

        val msg = "增加一条曝光埋点：${event.toString()}"
        saveGather(
            GatherBean(
                clientId = event.gatherEventBean.contentType.toString(),
                createTimestamp = currentTime(),
                durationTimestamp = 0,
                eventCode = "exposure",
                eventDescribe = "曝光",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )
    }

    /**
     * 下载埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadGatherEvent(event: DownloadGatherEvent) {
        val msg = "增加一条下载埋点：${event.toString()}"
        // A contentType of 1 gets the video-download description; any other value is described as
        // an image download.
        saveGather(
            GatherBean(
                clientId = event.gatherEventBean.contentType.toString(),
                createTimestamp = currentTime(),
                durationTimestamp = 0,
                eventCode = "download",
                eventDescribe = if (event.gatherEventBean.contentType == 1) "下载视频" else "下载图片",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )

    }

    /**
     * 退出全屏埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onExitFullScreenGatherEvent(event: ExitFullScreenGatherEvent) {

        //退出全屏
        val msg = "增加一条退出全屏埋点：${event.toString()}"
        saveGather(
            GatherBean(
                clientId = event.gatherEventBean.contentType.toString(),
                createTimestamp = currentTime(),
                durationTimestamp = event.playTime,
                eventCode = "exit_full_screen",
                eventDescribe = "退出全屏",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )
    }

    /**
     * 照片浏览观看完埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPhotoViewEvent(event: PhotoViewEvent) {
        val msg = "增加一条点击图片浏览埋点：${event.toString()}"
        // Photo views use the fixed clientId "6" instead of the event's content type.
        saveGather(
            GatherBean(
                clientId = "6",
                createTimestamp = currentTime(),
                durationTimestamp = 0,
                eventCode = "view",
                eventDescribe = "观看",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )
    }

    /**
     * 点击暂停埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onVideoClickPauseEvent(event: VideoClickPauseEvent) {
        val msg = "增加一条点击暂停埋点：${event.toString()}"

        saveGather(
            GatherBean(
                clientId = event.gatherEventBean.contentType.toString(),
                createTimestamp = currentTime(),
                durationTimestamp = event.playTime,
                eventCode = "click_pause",
                eventDescribe = "点击暂停",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )
    }

    /**
     * 点击播放埋点
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onVideoClickPlayEvent(event: VideoClickPlayEvent) {
        val msg = "增加一条点击播放埋点：${event.toString()}"

        saveGather(
            GatherBean(
                clientId = event.gatherEventBean.contentType.toString(),
                createTimestamp = currentTime(),
                durationTimestamp = event.playTime,
                eventCode = "click_play",
                eventDescribe = "点击播放",
                goodId = event.gatherEventBean.contentId.toString()
            )
        )
    }

    /**
     * The index is increased before use. After init reads a missing index as 0, the first key is
     * "byGather1".
     */
    @Synchronized
    private fun nextGatherKey(): String {
        gatherIndex++
        return "byGather" + gatherIndex
    }

    fun init(context: Context) {
        MMKV.initialize(context)
        // decodeInt and decodeLong return 0 when the key is absent, so a fresh install starts with
        // index 0 and an upload time of 0.
        gatherIndex = MMKV.defaultMMKV().decodeInt("latest_index_key")
        latestUploadTime = MMKV.defaultMMKV().decodeLong("latestUploadTime")
    }

    /**
     * Creating the key, writing the bean and saving the index happen under one lock, so two
     * background events cannot share a key and the stored index always matches the newest key. For
     * example, with index 9 the bean goes to "byGather10", the index becomes 10, and an upload
     * starts if none is running.
     */
    private fun saveGather(gatherBean: GatherBean, force: Boolean = true) {
        synchronized(this) {
            val key = nextGatherKey()
            MMKV.defaultMMKV().encode(key, gatherBean)
            MMKV.defaultMMKV().encode("latest_index_key", gatherIndex)
        }
        // While gatherIndex stays at 10 or more, every save starts an upload whenever none is
        // running. The index only drops back when the cache is cleared or no stored entry remains.
        if (!uploading && (gatherIndex >= 10 || System.currentTimeMillis() - latestUploadTime >= 60 * 1000)) {
            //不在上传中时，满10条或者距上次上报超过60s就上传
            uploadData()
        }
    }

    /**
     * Deletes only the keys that were sent. The index returns to 0 only when no "byGather" key is
     * left, so new keys cannot overwrite events that are still waiting.
     */
    private fun removeUploadedGather(keys: List<String>) {
        synchronized(this) {
            for (key in keys) {
                MMKV.defaultMMKV().removeValueForKey(key)
            }
            if (MMKV.defaultMMKV().allKeys().none { it.startsWith("byGather") }) {
                gatherIndex = 0
            }
        }
    }

    /**
     * Passing true clears only MMKV's in-memory cache and leaves the stored events in place.
     * Passing false deletes them all and resets the index. pendingBeans is emptied in both cases.
     */
    private fun clearGatherCache(isOnlyRemoteCache: Boolean) {
        if (isOnlyRemoteCache) {//只清除内存缓存
            MMKV.defaultMMKV().clearMemoryCache()
        } else synchronized(this) {
            //清除所有的埋点数据
            for (key in MMKV.defaultMMKV().allKeys()) {
                if (key.startsWith("byGather")) {
                    MMKV.defaultMMKV().removeValueForKey(key)
                }
            }
            gatherIndex = 0
        }
        pendingBeans.clear()
    }

    /**
     * 首页推荐类型，从bean.type映射到上报类型
     */
    fun mapRecommendType(advBean: RecommendBean.ListBean?): Int {
        // Converts a recommendation type to a report type: 3 gives 1, 2 gives 6 and 1 gives 5. A
        // null bean or any other type gives 1.
        return when {
            advBean?.type == 3 -> 1
            advBean?.type == 2 -> 6
            advBean?.type == 1 -> 5
            else -> 1
        }
    }

}
