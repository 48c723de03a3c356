/*
 * Manages offline video downloads by pairing an ExoPlayer DownloadManager with a local table of
 * download posts. addDownload checks for and inserts a row on a single-threaded dispatcher, then
 * asks VideoDownloadService to fetch the resolved URL under the post id. The manager's listener
 * maps each download's state to a number and writes bytes, percent and that number back to the
 * same table on the same dispatcher. It also posts true to a LiveData for every state except
 * removing. Removal deletes the row first, then sends a remove request keyed by the post id, and
 * everything hangs off one lazily created instance.
 */
package com.mivonex.gkd.download

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.ImageUrls
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.quatanix.basic.AppContext
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.helper2.VideoPlayerHelper
import com.mivonex.gkd.utils.StringUtil
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.Executors

class VideoDownloadManager {
    /**
     * One thread runs every database step, so the insert in addDownload and the progress updates
     * from the listener never overlap and run in the order they were queued.
     */
    val roomDispatcher: ExecutorCoroutineDispatcher by lazy {
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }


    /**
     * The value is only ever true, so observers learn that some download changed, not which one or
     * how.
     */
    val downloadStatusLiveData by lazy {
        MutableLiveData(true)
    }

    val cacheDownloadManager by lazy {

        // The fixed pool of three threads is the executor this manager uses for download work.
        DownloadManager(
            AppContext.getApplication(),
            databaseProvider,
            cache,
            dataSourceFactory
            ,
            Executors.newFixedThreadPool(3)
        ).apply {
            requirements

            addListener(object : DownloadManager.Listener {
                override fun onDownloadChanged(
                    downloadManager: DownloadManager,
                    download: Download,
                    finalException: Exception?
                ) {

                    // The write goes through roomDispatcher so it is queued behind any pending
                    // insert for the same post.
                    GlobalScope.launch(roomDispatcher) {

                        // Example: STATE_COMPLETED is stored as 3 and STATE_QUEUED as 4.
                        // STATE_STOPPED, STATE_REMOVING, STATE_RESTARTING and any other value are
                        // all stored as 2.
                        var dbDownloadState: Int = when (download.state) {
                            Download.STATE_COMPLETED -> 3
                            Download.STATE_DOWNLOADING -> 0
                            Download.STATE_FAILED -> 1
                            Download.STATE_QUEUED -> 4
                            Download.STATE_STOPPED -> 2
                            Download.STATE_REMOVING -> 2
                            Download.STATE_RESTARTING -> 2
                            else -> {
                                2
                            }
                        }


                        // The request id is parsed back with toLong, which works because
                        // addDownload and addDownloadOnly build ids from numeric post ids. The
                        // percentage is truncated, so 45.7 is stored as 45.
                        MyDownloadDataBase.getInstance().downloadPostDao.updateDownloadProgress(
                            download.request.id.toLong(), download.bytesDownloaded,
                            download.percentDownloaded.toInt(),
                            dbDownloadState
                        )

                    }

                    // postValue lets this callback signal observers from any thread. A download
                    // that is being removed does not trigger a signal.
                    if (download.state != Download.STATE_REMOVING) {
                        downloadStatusLiveData.postValue(true)
                    }

                }
            })
        }


    }


    val cache: Cache by lazy {
        // NoOpCacheEvictor never evicts, so downloaded data stays in this directory until it is
        // removed explicitly.
        SimpleCache(File(downloadDir, "gkd_video_downloads"), NoOpCacheEvictor(),
            ExoDatabaseProvider(AppContext.getApplication()))
    }

    private val databaseProvider: DatabaseProvider by lazy {
        ExoDatabaseProvider(AppContext.getApplication())
    }


    private val downloadDir: File by lazy {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // filesDir is used instead.
        AppContext.getApplication().getExternalFilesDir(null) ?: AppContext.getApplication().filesDir
    }


    @Synchronized
    fun resumeDownloads() {
        DownloadService.sendResumeDownloads(
            AppContext.getApplication(), VideoDownloadService::class.java, false
        )
    }

    val dataSourceFactory: DataSource.Factory by lazy {
        // Reads fetch data through the proxy factory and pass through the cache from
        // CacheProvider, not the cache declared above.
        val upstreamFactory = cn.jzvd.datasource.ProxyDataSourceFactory(null)
        CacheDataSource.Factory()
            .setCache(cn.jzvd.cache.CacheProvider.getCache())
            .setUpstreamDataSourceFactory(upstreamFactory)

    }

    @Synchronized
    suspend fun addDownload(bean: RecommendBean.ListBean, userId: Long) {

        withContext(roomDispatcher) {
            val downloadDao = MyDownloadDataBase.getInstance().downloadPostDao

            // If a row already exists for this post and user, the method returns early, so
            // repeated requests neither insert a duplicate nor queue a second download.
            val query = downloadDao.queryDownloadPost(bean.id, userId)
            if (query != null) {
                return@withContext
            }

            var videoSource = VideoPlayerHelper.buildVideoSource(
                bean,
                ImageUrls.coverWidth, ImageUrls.coverWidth
            )

            // The resolved URL is both stored in the row and used for the request, so both refer
            // to the same address.
            val realPlayUrl = VideoPlayerHelper.resolveUrl(videoSource.playUrl)
            // A missing avInfo or fileSize gives a total size of 0.
            val fileSize = bean.avInfo?.fileSize?.toLong() ?: 0L

            // When the cover is empty, the first-frame image is used instead.
            val coverImg = if (!TextUtils.isEmpty(videoSource.cover)) {
                videoSource.cover
            } else videoSource.firstFrameCover

            // Dynamic posts take their headline from the content, and other posts take it from the
            // title.
            val headlineText = if (bean.isDynamic) {
                StringUtil.INSTANCE.createHeadlineText(bean.content)
            } else {
                StringUtil.INSTANCE.createHeadlineText(bean.title)
            }.toString()


            // Progress starts at 0 and is filled in later by the listener as the download
            // advances.
            val downloadPost = DownloadPost(
                0,
                bean.id,
                realPlayUrl,
                coverImg,
                headlineText,
                bean.user?.nickName,
                viewCount = bean.watchCount,
                downloadUserId = userId,
                downloadProgress = 0,

                totalSize = fileSize
            )

            // The row is inserted before the service is asked to download, so the progress updates
            // from the listener target a row that already exists.
            downloadDao.insertDownloadPost(downloadPost)


            val downloadRequest = DownloadRequest.Builder(bean.id.toString(), Uri.parse(realPlayUrl)).build()
            DownloadService.sendAddDownload(AppContext.getApplication(),
                VideoDownloadService::class.java,
                downloadRequest,
                /* foreground= */ false)

        }


    }

    /**
     * 过事者直接缓存
     */
    @Synchronized
    suspend fun addDownloadOnly(playUrl: String, postId: Long) {
        withContext(roomDispatcher) {

            // No row is written here, so the download is queued without a list entry.
            val downloadRequest = DownloadRequest.Builder(postId.toString(), Uri.parse(playUrl)).build()
            DownloadService.sendAddDownload(AppContext.getApplication(),
                VideoDownloadService::class.java,
                downloadRequest,
                /* foreground= */ false)

        }
    }

    @Synchronized
    suspend fun removeDownload(downloadPost: DownloadPost?) {

        // A null argument does nothing.
        if (downloadPost != null) {
            val downloadDao = MyDownloadDataBase.getInstance().downloadPostDao
            downloadDao.deleteDownloadPost(downloadPost.postId, downloadPost.downloadUserId)

            DownloadService.sendRemoveDownload(AppContext.getApplication(),
                VideoDownloadService::class.java,
                downloadPost.postId.toString(),
                /* foreground= */ false)
        }
    }

    @Synchronized
    fun sendRemoveDownload(downloadPost: DownloadPost) {
        // Only the download is removed, and the database row is left untouched.
        DownloadService.sendRemoveDownload(AppContext.getApplication(),
            VideoDownloadService::class.java,
            downloadPost.postId.toString(),
            /* foreground= */ false)
    }

    companion object {

        val instance: VideoDownloadManager
            get() = SingletonHolder.instance
    }

    /**
     * The holder object is created on first access to instance, which creates the single
     * VideoDownloadManager.
     */
    private object SingletonHolder {
        val instance = VideoDownloadManager()
    }
}
