/*
 * Publishes a pending release whose content is read from AppPreferences.getReleaseError(). Local
 * files are uploaded through S3StorageManager, the returned keys are packed into a
 * ReleasePostBean, and submitPost sends it through ReleaseRepository. startUpload picks the path
 * by the bean's type: a text post, an image set, or a cover then a video file. retryFailedUploads
 * resumes only the step named by the stored errorType. Each upload callback writes bytes into
 * progressMap and calls onProgressUpdate, which reports progress and speed to the registered
 * MediaCallback listeners. The persisted bean links the steps: each re-reads it and stops silently
 * when it is null, a failed post rewrites it with API_ERROR, and a successful post clears it.
 */
package com.mivonex.gkd.manager

import android.text.TextUtils
import com.example.baselibrary.utils.StorageUtils
import com.mivonex.gkd.release.ReleasePostBean
import com.mivonex.gkd.repository.ReleaseRepository
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.storage.UploadListener
import com.mivonex.gkd.utils.AppPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The private constructor leaves the object in InstanceHolder as the only instance; its plain
 * fields are read and written by the upload callbacks and by submitPost's Main-thread block.
 */
class ReleaseUploader private constructor() {

    /**
     * Sum of the local file sizes counted by startUpload; it is sent as the range and as the total
     * in each onProgress call, and it stays 0 for text posts and unmatched types.
     */
    private var totalBytes: Long = 0L
    /**
     * Uploaded total at the last speed sample; onProgressUpdate reports progress only when the
     * current sum exceeds it.
     */
    private var lastUploadedBytes: Long = 0L
    /**
     * Time in milliseconds of the last speed sample; 0 means no sample yet, so the next growing
     * progress call takes the first sample instead of measuring.
     */
    private var lastSpeedTime: Long = 0L
    /**
     * Last computed rate in KiB per second; it is kept and re-sent between samples, which come at
     * most once per second.
     */
    private var speedKbps: Float = 0f

    /**
     * Bytes sent per upload, keyed by the name each listener's onProgress receives; a new value
     * for a name replaces the old one, so summing the values gives the total over all files.
     */
    private val progressMap by lazy {
        HashMap<String, Long>()
    }
    /**
     * Callbacks registered through addListener, which keeps duplicates out; every notify method
     * walks this list in registration order.
     */
    private val releaseListeners by lazy {
        ArrayList<MediaCallback>()
    }
    /**
     * Both keys live only in memory, so the video API_ERROR and VIDEO_TOKEN_API retries can only
     * reuse keys set by an earlier upload on this instance.
     */
    private var videoKey = ""
    private var coverKey = ""

    /**
     * 重试图集上传
     */
    private fun reissueImageList() {
        // Returns without notifying anyone if no pending release is stored.
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        S3StorageManager.getInstance().reissueReleaseImgList(object : UploadListener {
            override fun onError(e: Exception) {
                notifyListenersError()
            }

            override fun onComplete(keyList: MutableList<String>) {
                // Rebuilds the post from the stored bean: atContent goes in the eighth argument
                // when isDynamic is true and in the ninth otherwise (null counts as false), then
                // the new key list and unlock, with both video arguments null.
                val param = ReleasePostBean(
                    oldReleaseBean.title,
                    oldReleaseBean.topicId,
                    oldReleaseBean.tagIds,
                    oldReleaseBean.chargeType,
                    oldReleaseBean.money,
                    oldReleaseBean.type,
                    oldReleaseBean.origin,
                    if (oldReleaseBean.isDynamic == true) oldReleaseBean.atContent else null,
                    if (oldReleaseBean.isDynamic == true) null else oldReleaseBean.atContent,
                    keyList,
                    oldReleaseBean.unlock,
                    null,
                    null,
                    oldReleaseBean.isDynamic,
                    oldReleaseBean.isFeed
                )
                submitPost(param)
            }

            override fun onProgress(oldImg: String, current: Long, total: Long) {
                // Stores the latest count for this name, replacing the earlier one, then
                // recomputes the overall totals.
                progressMap[oldImg] = current
                onProgressUpdate()
            }

            override fun onStatusChanged(status: Int?) {
            }
        })
    }

    /**
     * 重试video上传
     */
    private fun reissueVideo() {
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        S3StorageManager.getInstance().reissueReleaseVideo(object : ProgressListener {
            override fun onError(e: Exception) {
                notifyListenersError()
            }

            override fun onComplete(key: String) {
                // The key returned by the video re-upload is stored as coverKey, as uploadVideoWithKey
                // stores the video file's key; it is posted as the video, videoKey as the cover.
                coverKey = key
                // Same layout as the image-set post, but the image arguments are null, the
                // re-uploaded video key goes twelfth and the stored cover key thirteenth.
                val param = ReleasePostBean(
                    oldReleaseBean.title,
                    oldReleaseBean.topicId,
                    oldReleaseBean.tagIds,
                    oldReleaseBean.chargeType,
                    oldReleaseBean.money,
                    oldReleaseBean.type,
                    oldReleaseBean.origin,
                    if (oldReleaseBean.isDynamic == true) oldReleaseBean.atContent else null,
                    if (oldReleaseBean.isDynamic == true) null else oldReleaseBean.atContent,
                    null,
                    null,
                    key,
                    videoKey,
                    oldReleaseBean.isDynamic,
                    oldReleaseBean.isFeed
                    )
                submitPost(param)
            }

            override fun onProgress(oldImg: String, current: Long, total: Long) {
                progressMap[oldImg] = current
                onProgressUpdate()
            }

            override fun onStatusChanged(status: Int?) {
            }
        })
    }

    /**
     * 重试wide上传
     */
    private fun reissueVideoCover() {
        // Only checks that a pending release exists; the cover re-upload itself takes no post
        // data.
        AppPreferences.getReleaseError() ?: return
        S3StorageManager.getInstance().reissueReleaseVideoCover(object : ProgressListener {
            override fun onError(e: Exception) {
                notifyListenersError()
            }

            override fun onComplete(key: String) {
                // videoKey holds the key from the cover-image upload, posted as the cover; the video
                // file's own key is posted as the video.
                videoKey = key
                // Chains straight into the video-file upload, so a cover retry sends the video
                // again as well.
                uploadVideoWithKey(key)
            }

            override fun onProgress(oldImg: String, current: Long, total: Long) {
                progressMap[oldImg] = current
                onProgressUpdate()
            }

            override fun onStatusChanged(status: Int?) {
            }
        })
    }

    /**
     * 上传图集
     */
    private fun uploadImageList() {
        // imgList holds the local files; only their paths are passed on, copied into a new
        // ArrayList.
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        val imgList = oldReleaseBean.imgList.map {
            it.path
        }
        S3StorageManager.getInstance().uploadImageList(ArrayList(imgList), object : UploadListener {
            override fun onError(e: Exception) {
                notifyListenersError()
            }

            override fun onComplete(keyList: MutableList<String>) {
                val param = ReleasePostBean(
                    oldReleaseBean.title,
                    oldReleaseBean.topicId,
                    oldReleaseBean.tagIds,
                    oldReleaseBean.chargeType,
                    oldReleaseBean.money,
                    oldReleaseBean.type,
                    oldReleaseBean.origin,
                    if (oldReleaseBean.isDynamic == true) oldReleaseBean.atContent else null,
                    if (oldReleaseBean.isDynamic == true) null else oldReleaseBean.atContent,
                    keyList,
                    oldReleaseBean.unlock,
                    null,
                    null,
                    oldReleaseBean.isDynamic,
                    oldReleaseBean.isFeed
                )
                submitPost(param)
            }

            override fun onProgress(oldImg: String, current: Long, total: Long) {
                progressMap[oldImg] = current
                onProgressUpdate()
            }

            override fun onStatusChanged(status: Int?) {
            }
        }, true)
    }


    private fun uploadVideoCover() {
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        // Uploads the cover image named by videoCover first; the video file is sent only after
        // this succeeds.
        S3StorageManager.getInstance().uploadImage(oldReleaseBean.videoCover, object : ProgressListener {
            override fun onError(e: Exception) {
                notifyListenersError()
            }

            override fun onComplete(key: String) {
                // Keeps the cover key for a later VIDEO_TOKEN_API or API_ERROR retry, then chains
                // to the video upload.
                videoKey = key
                uploadVideoWithKey(videoKey = key)
            }

            override fun onProgress(oldImg: String, current: Long, total: Long) {
                progressMap[oldImg] = current
                onProgressUpdate()
            }

            override fun onStatusChanged(status: Int?) {
            }
        }, true)
    }

    /**
     * Called after a successful post; fires onRelease on each listener.
     */
    private fun notifyListenersStart() {
        releaseListeners.forEach {
            it.onRelease()
        }
    }

    /**
     * Reports any failed upload or post by calling onPrepared on every listener.
     */
    fun notifyListenersError() {
        releaseListeners.forEach {
            it.onPrepared()
        }
    }


    /**
     * Retries from the failed step recorded in errorType instead of starting over, after calling
     * onPause2 and onTimeChanged on each listener.
     */
    fun retryFailedUploads() {
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        // progressMap is summed but not cleared, so the reported starting point includes bytes
        // from the failed attempt.
        var uploadedTotal = 0L
        progressMap.values.forEach {
            uploadedTotal += it
        }
        releaseListeners.forEach {
            it.onPause2()
            it.onTimeChanged(uploadedTotal)
        }
        // 根据前面上传过的内容，重试未成功的接口
        when(oldReleaseBean.type){
            2 ->{ // 图集
                when (oldReleaseBean.errorType) {
                    "IMAGE_LIST_TOKEN_API" -> {
                        // 重新上传图集，continue
                        resumeUpload()
                    }
                    "IMAGE_LIST" -> {  // 重试多张图片上传
                        reissueImageList()
                    }
                    "API_ERROR" -> { // API上传参数出错
                        // Posts again using dataList from the stored bean, without uploading any
                        // file.
                        val param = ReleasePostBean(
                            oldReleaseBean.title,
                            oldReleaseBean.topicId,
                            oldReleaseBean.tagIds,
                            oldReleaseBean.chargeType,
                            oldReleaseBean.money,
                            oldReleaseBean.type,
                            oldReleaseBean.origin,
                            if (oldReleaseBean.isDynamic == true) oldReleaseBean.atContent else null,
                            if (oldReleaseBean.isDynamic == true) null else oldReleaseBean.atContent,
                            oldReleaseBean.dataList,
                            oldReleaseBean.unlock,
                            null,
                            null,
                            oldReleaseBean.isDynamic,
                            oldReleaseBean.isFeed
                        )
                        submitPost(param)
                    }
                }
            }
            3 -> { // 视频，根据错误类型,重新处理
                when (oldReleaseBean.errorType) {
                    "IMAGE" -> { // 重试宽图上传
                        reissueVideoCover()
                    }
                    "VIDEO" -> { // 重试视频上传
                        reissueVideo()
                    }
                    "API_ERROR" -> { // API上传参数出错
                        // Reuses the in-memory keys, with coverKey in the video slot and videoKey
                        // in the cover slot, and uploads nothing.
                        val param = ReleasePostBean(
                            oldReleaseBean.title,
                            oldReleaseBean.topicId,
                            oldReleaseBean.tagIds,
                            oldReleaseBean.chargeType,
                            oldReleaseBean.money,
                            oldReleaseBean.type,
                            oldReleaseBean.origin,
                            if (oldReleaseBean.isDynamic == true) oldReleaseBean.atContent else null,
                            if (oldReleaseBean.isDynamic == true) null else oldReleaseBean.atContent,
                            null,
                            null,
                            coverKey,
                            videoKey,
                            oldReleaseBean.isDynamic,
                            oldReleaseBean.isFeed
                        )
                        submitPost(param)
                    }
                    "VIDEO_TOKEN_API" -> { // 视频token接口请求失败
                        // With a cover, its key from the earlier upload is reused and only the
                        // video is sent; without one, everything is redone.
                        if (!TextUtils.isEmpty(oldReleaseBean.videoCover)) {
                            uploadVideoWithKey(videoKey)
                        } else { // 从头再来
                            resumeUpload()
                        }
                    }
                    "IMAGE_TOKEN_API" -> { // 宽图token接口请求失败
                        // 重新上传，continue
                        resumeUpload()
                    }
                }
            }
            else -> { // 失败，重新上传
                resumeUpload()
            }
        }
    }

    /**
     * Fires onResume2 on every listener.
     */
    fun notifyListenersComplete() {
        releaseListeners.forEach {
            it.onResume2()
        }
    }

    /**
     * 分类开始上传
     */
    fun startUpload() {
        // Entry point for a fresh attempt; it does nothing when no pending release is stored.
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        // 计算总大小
        totalBytes = 0L
        when (oldReleaseBean.type) {
            2 -> { //图集
                oldReleaseBean.imgList.forEach {
                    totalBytes += StorageUtils.getFileSize(File(it.path))
                }
            }
            3 -> { //视频
                totalBytes += StorageUtils.getFileSize(File(oldReleaseBean.videoCover))
                // For videos, imgList[0] is the video file itself, the same path that
                // uploadVideoWithKey sends.
                totalBytes += StorageUtils.getFileSize(File(oldReleaseBean.imgList[0].path))
            }
            // Type 7 takes its kind from the first item: item type 3 counts like a video post and
            // 2 like an image set; an empty list or another item type leaves the total at 0.
            7 -> {
                if (oldReleaseBean.imgList.size > 0) {
                    when (oldReleaseBean.imgList[0].type) {
                        3 -> {
                            totalBytes += StorageUtils.getFileSize(File(oldReleaseBean.videoCover))
                            totalBytes += StorageUtils.getFileSize(File(oldReleaseBean.imgList[0].path))
                        }
                        2 -> {
                            oldReleaseBean.imgList.forEach {
                                totalBytes += StorageUtils.getFileSize(File(it.path))
                            }
                        }
                    }
                }
            }
            else -> {
                totalBytes = 0L
            }
        }
        // Clearing progress and speed state here makes onProgressUpdate take a new first sample
        // for this attempt.
        progressMap.clear()
        lastUploadedBytes = 0L
        speedKbps = 0f
        lastSpeedTime = 0L
        // Listeners get the new range, with zero done, before any upload starts.
        releaseListeners.forEach {
            it.onRangeChanged(totalBytes, 0L)
        }
        when (oldReleaseBean.type) {
            1 ->{
                // Type 1 has no files, so the post goes out at once, with atContent always in the
                // eighth slot and every later argument null.
                submitPost(
                    ReleasePostBean(
                        oldReleaseBean.title,
                        oldReleaseBean.topicId,
                        oldReleaseBean.tagIds,
                        oldReleaseBean.chargeType,
                        oldReleaseBean.money,
                        oldReleaseBean.type,
                        oldReleaseBean.origin,
                        oldReleaseBean.atContent,
                        null, null, null, null, null, null, null
                    )
                )
            }
            2 -> { //图集
                uploadImageList()
            }
            3 -> { //视频
                // An empty cover path skips the cover upload, and the video is posted with an
                // empty cover key.
                if (!TextUtils.isEmpty(oldReleaseBean.videoCover)) {
                    uploadVideoCover()
                } else {
                    uploadVideoWithKey("")
                }
            }
            // Type 7 dispatches on its first item the same way it was sized above; nothing starts
            // for an empty list or another item type.
            7 -> {
                if (oldReleaseBean.imgList.size > 0) {
                    when(oldReleaseBean.imgList[0].type){
                        3 -> {
                            if (!TextUtils.isEmpty(oldReleaseBean.videoCover)) {
                                uploadVideoCover()
                            } else {
                                uploadVideoWithKey("")
                            }
                        }
                        2 -> {
                            uploadImageList()
                        }
                    }
                }
            }
        }
    }


    /**
     * Stops transfers and calls onCompletion but keeps the stored release, so retryFailedUploads
     * or startUpload can still use it.
     */
    fun cancelAll() {
        S3StorageManager.getInstance().cancelUploads()
        releaseListeners.forEach {
            it.onCompletion()
        }
    }

    /**
     * Duplicate registrations are ignored, so a listener gets each event once.
     */
    fun addListener(listener: MediaCallback) {
        if (!releaseListeners.contains(listener)) {
            releaseListeners.add(listener)
        }
    }

    fun removeListener(listener: MediaCallback) {
        if (releaseListeners.contains(listener)) {
            releaseListeners.remove(listener)
        }
    }


    /**
     * Unlike cancelAll, this also discards the stored release, after which every upload and retry
     * method returns at once until a release is stored again.
     */
    fun reset() {
        S3StorageManager.getInstance().cancelUploads()
        AppPreferences.clearReleaseError()
        releaseListeners.forEach {
            it.onCompletion()
        }
    }

    /**
     * Restarts from scratch only when isFirstRelease() is false; otherwise no upload begins and
     * listeners only get onPause2.
     */
    fun resumeUpload() {
        if (!AppPreferences.isFirstRelease()) {
            startUpload()
        } else {  // 不需要继续上传
            releaseListeners.forEach {
                it.onPause2()
            }
        }
    }


    /**
     * 根据videoKey，上传视频文件
     */
    private fun uploadVideoWithKey(videoKey: String) {
        // Sends imgList[0].path as the video file; the parameter becomes the cover argument of the
        // post.
        val releaseBean = AppPreferences.getReleaseError() ?: return
        S3StorageManager.getInstance().uploadVideo(
            releaseBean.imgList[0].path,
            object : ProgressListener {
                override fun onError(e: Exception) {
                    notifyListenersError()
                }

                // key is the video file's key (kept in coverKey for an API retry); the parameter
                // videoKey, the cover's key, shadows the field of the same name.
                override fun onComplete(key: String) {
                    coverKey = key
                    // Video posts carry no image list or unlock; the video key goes twelfth and
                    // the cover key thirteenth.
                    val param = ReleasePostBean(
                        releaseBean.title,
                        releaseBean.topicId,
                        releaseBean.tagIds,
                        releaseBean.chargeType,
                        releaseBean.money,
                        releaseBean.type,
                        releaseBean.origin,
                        if (releaseBean.isDynamic == true) releaseBean.atContent else null,
                        if (releaseBean.isDynamic == true) null else releaseBean.atContent,
                        null,
                        null,
                        key,
                        videoKey,
                        releaseBean.isDynamic,
                        releaseBean.isFeed
                    )
                    submitPost(param)
                }

                override fun onProgress(oldImg: String, current: Long, total: Long) {
                    progressMap[oldImg] = current
                    val progressLog = "onProgressChange_${oldImg}bytesCurrent_$current"
                    onProgressUpdate()
                }

                override fun onStatusChanged(status: Int?) {
                    }
            }, true
        )
    }


    /**
     * Final step shared by every path: it re-reads the stored bean, posts on the IO dispatcher and
     * handles the result on the main thread, where listeners are notified.
     */
    private fun submitPost(param: ReleasePostBean) {
        val oldReleaseBean = AppPreferences.getReleaseError() ?: return
        val repository = ReleaseRepository()
        GlobalScope.launch(Dispatchers.IO) {
            // 判断接口类型，相信2，视频3，草稿根据，里面的
            if (oldReleaseBean.imgList.size > 0) {
                // When the first item is an image set (2) or a video (3), that value overrides
                // param.type, so a type 7 post is sent as 2 or 3; otherwise the type already in
                // param is kept.
                when (oldReleaseBean.imgList[0].type) {
                    2 -> { //图集
                        param.type = 2
                    }
                    3 -> {
                        param.type = 3   //视频
                    }
                }
            }

            val response = repository.releasePost(param)
            withContext(Dispatchers.Main) {
                // On success the stored release is cleared, so a later retry finds nothing; an
                // exception from that cleanup is only printed, and listeners have already had
                // onRelease.
                if (response.isSuccess) {
                    notifyListenersStart()
                    try {
                        S3StorageManager.getInstance().cancelUploads()
                        AppPreferences.clearReleaseError()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // 改变错误类型 API_ERROR
                    oldReleaseBean.errorType = "API_ERROR"
                    // Persisting API_ERROR makes the next retryFailedUploads for types 2 and 3
                    // send only the post again, not the files.
                    AppPreferences.setReleaseError(oldReleaseBean)
                    notifyListenersError()
                }
            }
        }
    }

    /**
     * Forwards a connectivity change to each listener through onToggle; no upload is started or
     * stopped here.
     */
    fun notifyNetworkChanged(enabled: Boolean) {
        releaseListeners.forEach {
            it.onToggle(enabled)
        }
    }


    companion object {
        /**
         * Returns the single instance held by InstanceHolder, created on first use.
         */
        fun getInstance() = InstanceHolder.getInstance()
    }


    /**
     * Recomputes the total from progressMap and reports it only when it has grown past the last
     * speed sample. The first growing call only records the time and total; the speed is refreshed
     * once at least one second has passed, as KiB divided by seconds. Example: 2048 new bytes over
     * 2000 ms gives (2048/1024)/(2000/1000) = 1.0.
     */
    fun onProgressUpdate() {
        var uploadedTotal = 0L
        progressMap.values.forEach {
            uploadedTotal += it
        }

        if (uploadedTotal > lastUploadedBytes) {
            if (lastSpeedTime == 0L) {
                lastSpeedTime = System.currentTimeMillis()
                lastUploadedBytes = uploadedTotal
            }
            val currentTime = System.currentTimeMillis()
            val difTime = currentTime - lastSpeedTime
            val difSize = uploadedTotal - lastUploadedBytes
            if (difTime >= 1_000 && difSize > 0) { // 超过1秒且有新数据
                lastSpeedTime = currentTime
                lastUploadedBytes = uploadedTotal
                speedKbps = (difSize / 1024f) / (difTime / 1000f)
                val speedLog = "---------------计算速度-------difTime:$difTime--------difSize;$difSize"
            }

            releaseListeners.forEach {
                it.onProgress(
                    speedKbps,
                    uploadedTotal,
                    totalBytes
                )
            }
        }
    }

    /**
     * The JVM initializes this object on first access, so the instance is created once even when
     * the first calls come from several threads.
     */
    private object InstanceHolder {
        private val instance = ReleaseUploader()
        fun getInstance() = instance
    }
}
