/*
 * Record for one post download. Constructor fields hold the post details, progress, byte sizes and
 * one of five DOWNLOAD_STATUS_* codes. DOWNLOAD_POST_TABLE_NAME names its table.
 */
package com.mivonex.gkd.download

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

@Keep
data class DownloadPost(
    val downloadId: Long,
    val postId: Long,
    val playUrl: String?,
    val postCover: String?,
    val postContent: String?,
    val userNick: String?,

    var isAddDownloadManager: Int = IS_ADD_TO_DOWNLOAD_MANAGER, //是否是已加入下载队列 1:是  0:否

    val viewCount: Long,
    val downloadUserId: Long,
    var downloadProgress: Int, //下载进度
    var totalSize: Long = 0, //需要下载的总大小
    var hasDownloadSize: Long = 0, //已下载大小
    var downloadStatus: Int = DOWNLOAD_STATUS_ING, //下载状态 0:下载中 1:下载失败 2:暂停下载 3:下载成功 4:等待下载
    ) {
    /**
     * Properties declared in the body are left out of the generated equals, hashCode, toString and
     * copy, so a copy starts with these at their defaults.
     */
    var remoteBean: RecommendBean.ListBean? = null
    var downloadSpeed: Int = 0 //下载速度
    var previousSpeedTime: Long = 0 //上一次更新下载速度的时间
    var isSelected: Boolean = false

    companion object {
        const val DOWNLOAD_POST_TABLE_NAME = "gkd_download_post"

        const val IS_ADD_TO_DOWNLOAD_MANAGER = 1 //加入到下载管理器

        const val DOWNLOAD_STATUS_ING = 0 //下载中
        const val DOWNLOAD_STATUS_FAIL = 1 //下载失败
        const val DOWNLOAD_STATUS_PAUSE = 2 //下载暂停
        const val DOWNLOAD_STATUS_SUCCESS = 3 //下载完成
        const val DOWNLOAD_STATUS_IN_QUEUE = 4 //等待下载
    }
}
