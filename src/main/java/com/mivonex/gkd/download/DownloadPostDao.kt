/*
 * Data access for stored download records, which are keyed by downloadId and also looked up by
 * post and downloading user. Every member suspends except setDownloadProgress, which takes the
 * same arguments as updateDownloadProgress but is a plain function that can be called outside a
 * coroutine.
 */
package com.mivonex.gkd.download

interface DownloadPostDao {
    suspend fun insertDownloadPost(downloadPost: DownloadPost)

    suspend fun deleteDownloadPost(postId: Long, downloadUserId: Long)

    suspend fun updateDownloadProgress(downloadId: Long, hasDownloadSize: Long, downloadProgress: Int, downloadStatus: Int)

    fun setDownloadProgress(downloadId: Long, hasDownloadSize: Long, downloadProgress: Int, downloadStatus: Int)

    suspend fun updateDownloadStatus(downloadId: Long, downloadStatus: Int, downloadProgress: Int)

    suspend fun getDownloadPostsByUser(downloadUserId: Long): List<DownloadPost>

    suspend fun queryDownloadPost(downloadUserId: Long, postId: Long): DownloadPost?
}
