/*
 * Uploads local files to S3-compatible storage and turns TransferListener callbacks into calls on
 * the app's own listeners. For a new upload, credentials, bucket, endpoint and key come from
 * tokenRepository and are built into an UploadConfig for uploadManager. When saveErrorInfo is set,
 * paths, object keys and credentials are stored in the release error record in AppPreferences
 * before the transfers start. Each file's entries are removed as it reaches 100%, so the reissue
 * methods can later retry only the unfinished files with the saved credentials. Each call resets
 * the companion isUploading flag, and each coroutine first runs cancelUploads, which clears the
 * shared completedIndexes map.
 */
package com.mivonex.gkd.storage

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.s3.UploadConfig
import com.amazonaws.s3.UploadManager
import com.mivonex.gkd.utils.AppPreferences
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor is private and only SingletonHolder calls it, so every caller of getInstance
 * shares one uploadManager and one completedIndexes map.
 */
class S3StorageManager private constructor() {

    /**
     * Created on first use. Every upload path calls setUploadConfig on this same instance before
     * starting transfers, so the most recent call's credentials are the ones applied.
     */
    private val uploadManager by lazy { UploadManager() }
    /**
     * Supplies credentials and the object key for uploadFile and uploadFileList. The reissue
     * methods never call it and reuse the credentials saved in the release error record instead.
     */
    private val tokenRepository by lazy { S3TokenRepository() }
    /**
     * Maps a batch file index to 1 when that transfer reports COMPLETED, and only the number of
     * keys is ever read. A repeated COMPLETED for the same index therefore does not advance the
     * batch. For example, in a three-file batch, completions for indexes 0, 2, 0 leave size 2, and
     * only index 1 brings it to 3. It is shared by reissueReleaseImgList and uploadFileList, and
     * emptied by cancelUploads.
     */
    private val completedIndexes = ConcurrentHashMap<Int, Int>()

    companion object {
        // The nested holder object is initialised by the JVM on first access, so the instance is
        // created once and lazily without explicit locking.
        fun getInstance(): S3StorageManager = SingletonHolder.storageManager

        // 出错时置位，避免重复处理同一次上传的错误
        var isUploading = false
    }

    private object SingletonHolder {
        val storageManager = S3StorageManager()
    }

    // 重新上传推文图片列表
    fun reissueReleaseImgList(listener: UploadListener?) {
        // The flag and map are reset synchronously on the caller's thread before the coroutine
        // starts, so a flag set by an earlier batch cannot hide this batch's first failure.
        isUploading = false
        completedIndexes.clear()
        // Runs in GlobalScope on the IO dispatcher, so the method returns at once and every result
        // reaches the caller only through listener.
        GlobalScope.launch(Dispatchers.IO) {
            // cancelUploads runs before setUploadConfig replaces the configuration, so earlier
            // transfers are cancelled ahead of the new ones.
            cancelUploads()
            // With no saved release error record, the let block is skipped and the listener
            // receives no callback at all.
            val error = AppPreferences.getReleaseError()
            error?.let {
                // Copies are taken because the callbacks below remove finished entries from the
                // lists of the record returned by getReleaseError. Indexing these copies keeps
                // every position fixed for the whole batch.
                val dataList = ArrayList<String>().apply { addAll(it.dataList) }
                val failDataList = ArrayList<String>().apply { addAll(it.failDataList) }
                val failS3DataList = ArrayList<String>().apply { addAll(it.failS3DataList) }
                val fileUrlList = ArrayList<String>().apply { addAll(it.fileUrlList) }
                // Uses the credentials, bucket and host saved when the original upload began,
                // rather than fetching a new token.
                val config = UploadConfig.builder()
                    .setAccessKey(it.accessKey)
                    .setAccessSecret(it.accessSecret)
                    .setBucketName(it.bucketName)
                    .setHost(it.host).build()
                uploadManager.setUploadConfig(config)
                // Holds transfer ids, as strings, that have already reported 100%. One list is
                // shared by every file in this batch.
                val completedIds = ArrayList<String>()
                // Starts one transfer per remaining file, sent to its saved object key.
                // failS3DataList and failDataList are read at the same index, so they must be
                // aligned with fileUrlList and at least as long, or indexing throws.
                fileUrlList.forEachIndexed { index, fileUrl ->
                    uploadManager.upload(fileUrl, failS3DataList[index], object : TransferListener {
                        override fun onError(id: Int, ex: Exception) {
                            // Every transfer error is forwarded and cancels the batch, with
                            // errorType tagged IMAGE_LIST. Unlike the network-wait branch below,
                            // this branch does not check the flag first.
                            isUploading = true
                            AppPreferences.getReleaseError()?.errorType = "IMAGE_LIST"
                            completedIndexes.clear()
                            listener?.onError(ex)
                            cancelUploads()
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            // Gives an integer percentage from a double division: 512 of 2048
                            // bytes gives 0.25 * 100 = 25. A bytesTotal of 0 gives Infinity or
                            // NaN, which toInt turns into Int.MAX_VALUE or 0.
                            val progress = (bytesCurrent.toDouble() / bytesTotal * 100).toInt() // 更新进度
                            // Raw byte counts reach the listener on every callback, before any of
                            // the filtering below.
                            listener?.onProgress(fileUrl, bytesCurrent, bytesTotal)
                            // Percentages above 100, including the Int.MAX_VALUE from a zero
                            // total, are never sent as a status change.
                            if (progress > 100) return
                            // Once a transfer's id is listed, later callbacks for it emit no
                            // further status changes and do not repeat the removals.
                            if (completedIds.contains(id.toString())) return // 该任务已上传到 100%
                            listener?.onStatusChanged(progress)
                            // At 100% the file's path, bucket-qualified name and object key are
                            // removed from the saved record, leaving only unfinished files for a
                            // later reissue. List.remove drops only the first equal element, so
                            // duplicate values lose one entry each time.
                            if (progress == 100) { // 上传成功
                                AppPreferences.getReleaseError()?.fileUrlList?.remove(fileUrl)
                                AppPreferences.getReleaseError()?.failDataList?.remove(failDataList[index])
                                AppPreferences.getReleaseError()?.failS3DataList?.remove(failS3DataList[index])
                                completedIds.add(id.toString())
                            }
                        }

                        override fun onStateChanged(id: Int, newState: TransferState?) {
                            when (newState) {
                                TransferState.COMPLETED -> { // 上传成功
                                    // The batch ends when the count of distinct completed indexes
                                    // equals the size of the copied failDataList. onComplete then
                                    // receives the full dataList, including files that had already
                                    // finished in the original upload.
                                    completedIndexes[index] = 1
                                    if (completedIndexes.size == failDataList.size) {
                                        // 所有图片上传成功
                                        listener?.onComplete(dataList)
                                        // Emptied after reporting so this batch's entries are not
                                        // carried into the next count.
                                        completedIndexes.clear()
                                    }
                                }

                                TransferState.WAITING_FOR_NETWORK -> {
                                    // Only the first transfer that waits for network reports an
                                    // error and cancels. Others in the same batch find the flag
                                    // already set and do nothing.
                                    if (!isUploading) {
                                        isUploading = true
                                        AppPreferences.getReleaseError()?.errorType = "IMAGE_LIST"
                                        completedIndexes.clear()
                                        // A bare Exception stands for the network wait, since the
                                        // transfer supplies no exception of its own.
                                        listener?.onError(Exception())
                                        cancelUploads()
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                }
            }
        }
    }

    // 重新上传推文视频
    fun reissueReleaseVideo(listener: ProgressListener?) {
        // completedIndexes is not cleared here, and this path never reads it. cancelUploads inside
        // the coroutine empties it anyway.
        isUploading = false
        GlobalScope.launch(Dispatchers.IO) {
            cancelUploads()
            val error = AppPreferences.getReleaseError()
            error?.let {
                val dataList = ArrayList<String>().apply { addAll(it.dataList) }
                val failDataList = ArrayList<String>().apply { addAll(it.failDataList) }
                val failS3DataList = ArrayList<String>().apply { addAll(it.failS3DataList) }
                val fileUrlList = ArrayList<String>().apply { addAll(it.fileUrlList) }
                val config = UploadConfig.builder()
                    .setAccessKey(it.accessKey)
                    .setAccessSecret(it.accessSecret)
                    .setBucketName(it.bucketName)
                    .setHost(it.host).build()
                uploadManager.setUploadConfig(config)
                val completedIds = ArrayList<String>()
                fileUrlList.forEachIndexed { index, fileUrl ->
                    uploadManager.upload(fileUrl, failS3DataList[index], object : TransferListener {
                        override fun onError(id: Int, ex: Exception) {
                            // Here cancelUploads runs before errorType is set and before the
                            // listener is told, and the recorded type is VIDEO.
                            isUploading = true
                            cancelUploads()
                            AppPreferences.getReleaseError()?.errorType = "VIDEO"
                            listener?.onError(ex)
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            val progress = (bytesCurrent.toDouble() / bytesTotal * 100).toInt() // 更新进度
                            listener?.onProgress(fileUrl, bytesCurrent, bytesTotal)
                            if (progress > 100) return
                            if (completedIds.contains(id.toString())) return // 该任务已上传到 100%
                            listener?.onStatusChanged(progress)
                            if (progress == 100) { // 上传成功
                                AppPreferences.getReleaseError()?.fileUrlList?.remove(fileUrl)
                                AppPreferences.getReleaseError()?.failDataList?.remove(failDataList[index])
                                AppPreferences.getReleaseError()?.failS3DataList?.remove(failS3DataList[index])
                                completedIds.add(id.toString())
                            }
                        }

                        override fun onStateChanged(id: Int, newState: TransferState?) {
                            when (newState) {
                                // Each COMPLETED transfer reports dataList[0], so dataList must be
                                // non-empty. With several files, onComplete would fire once per
                                // file, each time with the same first name.
                                TransferState.COMPLETED -> listener?.onComplete(dataList[0])
                                TransferState.WAITING_FOR_NETWORK -> {
                                    if (!isUploading) {
                                        isUploading = true
                                        cancelUploads()
                                        AppPreferences.getReleaseError()?.errorType = "VIDEO"
                                        listener?.onError(Exception())
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                }
            }
        }
    }

    // 重新上传推文视频封面
    fun reissueReleaseVideoCover(listener: ProgressListener?) {
        isUploading = false
        // Unlike the video reissue, this method also clears completedIndexes up front, although
        // nothing in this method reads it.
        completedIndexes.clear()
        GlobalScope.launch(Dispatchers.IO) {
            cancelUploads()
            val error = AppPreferences.getReleaseError()
            error?.let {
                val dataList = ArrayList<String>().apply { addAll(it.dataList) }
                val failDataList = ArrayList<String>().apply { addAll(it.failDataList) }
                val failS3DataList = ArrayList<String>().apply { addAll(it.failS3DataList) }
                val fileUrlList = ArrayList<String>().apply { addAll(it.fileUrlList) }
                val config = UploadConfig.builder()
                    .setAccessKey(it.accessKey)
                    .setAccessSecret(it.accessSecret)
                    .setBucketName(it.bucketName)
                    .setHost(it.host).build()
                uploadManager.setUploadConfig(config)
                val completedIds = ArrayList<String>()
                fileUrlList.forEachIndexed { index, fileUrl ->
                    uploadManager.upload(fileUrl, failS3DataList[index], object : TransferListener {
                        override fun onError(id: Int, ex: Exception) {
                            isUploading = true
                            cancelUploads()
                            // Records errorType IMAGE, the same tag uploadImage passes to
                            // uploadFile.
                            AppPreferences.getReleaseError()?.errorType = "IMAGE"
                            listener?.onError(ex)
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            val progress = (bytesCurrent.toDouble() / bytesTotal * 100).toInt() // 更新进度
                            listener?.onProgress(fileUrl, bytesCurrent, bytesTotal)
                            if (progress > 100) return
                            if (completedIds.contains(id.toString())) return // 该任务已上传到 100%
                            listener?.onStatusChanged(progress)
                            if (progress == 100) { // 上传成功
                                AppPreferences.getReleaseError()?.fileUrlList?.remove(fileUrl)
                                AppPreferences.getReleaseError()?.failDataList?.remove(failDataList[index])
                                AppPreferences.getReleaseError()?.failS3DataList?.remove(failS3DataList[index])
                                completedIds.add(id.toString())
                            }
                        }

                        override fun onStateChanged(id: Int, newState: TransferState?) {
                            when (newState) {
                                // Reports only the first saved name on every completion, as the
                                // video reissue does.
                                TransferState.COMPLETED -> listener?.onComplete(dataList[0])
                                TransferState.WAITING_FOR_NETWORK -> {
                                    if (!isUploading) {
                                        isUploading = true
                                        cancelUploads()
                                        AppPreferences.getReleaseError()?.errorType = "IMAGE"
                                        listener?.onError(Exception())
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                }
            }
        }
    }

    // 上传文件
    fun uploadFile(filePath: String?,
                   uploadType: String,
                   listener: ProgressListener?,
                   saveErrorInfo: Boolean) {
        // The reset happens before the argument checks, so even a rejected call clears a flag left
        // by an earlier batch.
        isUploading = false
        // A null path and a missing file are both reported synchronously with onError(null). This
        // happens before any coroutine starts and without cancelling earlier uploads.
        if (filePath == null) {
            listener?.onError(null)
            return
        }
        if (!File(filePath).exists()) { // 上传的文件不存在
            listener?.onError(null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            cancelUploads() // 取消之前未完成的上传
            // Credentials are fetched fresh for every call. On failure, the else branch below may
            // turn uploadType into a token error type.
            val response = tokenRepository.fetchS3Token()
            if (response.isSuccess) {
                // If the response succeeds but carries no data, the let block is skipped and the
                // listener hears nothing.
                response.data?.let {
                    val accessKey = it.accessKey
                    val accessSecret = it.accessSecret
                    val bucketName = it.bucketName
                    val endpoint = it.endpoint
                    val config = UploadConfig.builder()
                        .setAccessKey(accessKey)
                        .setAccessSecret(accessSecret)
                        .setBucketName(bucketName)
                        .setHost(endpoint).build()
                    uploadManager.setUploadConfig(config)
                    val key = it.key
                    val completedIds = ArrayList<String>()
                    // The object key is the token key plus the extension from FileUtils, and the
                    // stored name prefixes it with the bucket and a slash. For key k1, bucket b
                    // and an extension of .mp4, s3Name is k1.mp4 and fileName is b/k1.mp4.
                    val s3Name = key + FileUtils.getFileExtension(filePath) // S3 对象 key
                    val fileName = bucketName + "/" + key + FileUtils.getFileExtension(filePath) // 文件在存储桶内的路径
                    // 记录文件信息
                    val failS3DataList = ArrayList<String>()
                    // Single-element lists in the same layout as uploadFileList, so the reissue
                    // methods can read a record written by either path.
                    val failDataList = ArrayList<String>()
                    val dataList = ArrayList<String>()
                    failS3DataList.add(s3Name)
                    failDataList.add(fileName)
                    dataList.add(fileName)
                    val fileUrlList = ArrayList<String>()
                    fileUrlList.add(filePath)
                    // The record is written before the transfer starts, so a failure during upload
                    // still leaves the file listed for reissue. When getReleaseError returns null,
                    // nothing is saved.
                    if (saveErrorInfo) {
                        AppPreferences.getReleaseError()?.apply {
                            this.fileUrlList = fileUrlList
                            this.failS3DataList = failS3DataList
                            this.failDataList = failDataList
                            this.dataList = dataList
                            this.accessKey = accessKey
                            this.accessSecret = accessSecret
                            this.bucketName = bucketName
                            this.host = endpoint
                            // Writes the modified object back through AppPreferences.setReleaseError
                            // instead of only mutating it in place.
                            AppPreferences.setReleaseError(this)
                        }
                    }
                    // The callbacks capture filePath, fileName and s3Name, so their removals match
                    // exactly the values stored in the record above.
                    uploadManager.upload(filePath, s3Name, object : TransferListener {
                        override fun onError(id: Int, ex: Exception) {
                            // errorType is recorded only on the first error and only when saving
                            // is enabled. Every error, however, is forwarded to the listener and
                            // followed by cancelUploads.
                            if (!isUploading && saveErrorInfo) {
                                isUploading = true
                                AppPreferences.getReleaseError()?.errorType = uploadType
                            }
                            listener?.onError(ex)
                            cancelUploads()
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            val progress = (bytesCurrent.toDouble() / bytesTotal * 100).toInt() // 更新进度
                            listener?.onProgress(filePath, bytesCurrent, bytesTotal)
                            if (progress > 100) return
                            if (completedIds.contains(id.toString())) return // 该任务已上传到 100%
                            listener?.onStatusChanged(progress)
                            if (progress == 100) { // 上传成功
                                // Removal happens only when the record was filled above. With
                                // saveErrorInfo false, the record is left untouched.
                                if (saveErrorInfo) {
                                    AppPreferences.getReleaseError()?.fileUrlList?.remove(filePath)
                                    AppPreferences.getReleaseError()?.failDataList?.remove(fileName)
                                    AppPreferences.getReleaseError()?.failS3DataList?.remove(s3Name)
                                }
                                completedIds.add(id.toString())
                            }
                        }

                        override fun onStateChanged(id: Int, newState: TransferState?) {
                            when (newState) {
                                // Success reports the bucket-qualified fileName, not the bare
                                // object key.
                                TransferState.COMPLETED -> listener?.onComplete(fileName)
                                TransferState.WAITING_FOR_NETWORK -> {
                                    // With saveErrorInfo false, this branch does nothing: a
                                    // network wait is neither reported nor cancelled.
                                    if (!isUploading && saveErrorInfo) {
                                        isUploading = true
                                        AppPreferences.getReleaseError()?.errorType = uploadType
                                        listener?.onError(Exception())
                                        cancelUploads()
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                }
            } else {
                if (saveErrorInfo) {
                    // Only VIDEO and IMAGE map to token error types. Any other uploadType leaves
                    // errorType as it was.
                    when (uploadType) {
                        "VIDEO" -> AppPreferences.getReleaseError()?.errorType = "VIDEO_TOKEN_API"
                        "IMAGE" -> AppPreferences.getReleaseError()?.errorType = "IMAGE_TOKEN_API"
                    }
                }
                listener?.onError(response.throwable as Exception?)
            }
        }
    }

    // 上传视频,只能单个上传
    fun uploadVideo(filePath: String?, listener: ProgressListener?, saveErrorInfo: Boolean) {
        // Video uses the single-file path with type VIDEO, which also selects VIDEO_TOKEN_API if
        // the token request fails.
        uploadFile(filePath, "VIDEO", listener, saveErrorInfo)
    }

    // 上传文件列表
    private fun uploadFileList(filePathList: ArrayList<String>,
                               uploadType: String,
                               listener: UploadListener?,
                               saveErrorInfo: Boolean) {
        // Same reset as uploadFile. Here, though, the paths are not checked before the coroutine
        // starts.
        isUploading = false
        GlobalScope.launch(Dispatchers.IO) {
            cancelUploads() // 取消之前未完成的上传
            val response = tokenRepository.fetchS3Token()
            if (response.isSuccess) {
                response.data?.let {
                    val accessKey = it.accessKey
                    val accessSecret = it.accessSecret
                    val bucketName = it.bucketName
                    val endpoint = it.endpoint
                    val config = UploadConfig.builder()
                        .setAccessKey(accessKey)
                        .setAccessSecret(accessSecret)
                        .setBucketName(bucketName)
                        .setHost(endpoint).build()
                    uploadManager.setUploadConfig(config)
                    val key = it.key
                    val objectUrls = ArrayList<String>() // 图片在存储桶内的路径列表
                    val completedIds = ArrayList<String>()
                    // 记录图片信息
                    val failS3DataList = ArrayList<String>()
                    val failDataList = ArrayList<String>()
                    val dataList = ArrayList<String>()
                    val fileUrlList = ArrayList<String>()
                    // The saved record gets its own copy of the paths rather than the caller's
                    // list.
                    fileUrlList.addAll(filePathList)
                    // The first pass only builds names: the key, an underscore, the index and the
                    // extension. With key k1, bucket b, index 2 and extension .png, this gives
                    // k1_2.png and b/k1_2.png. The index suffix keeps names distinct even when
                    // files share an extension.
                    filePathList.forEachIndexed { index, path ->
                        val s3Name = key + "_" + index + FileUtils.getFileExtension(path) // S3 对象 key
                        val fileName = bucketName + "/" + key + "_" + index + FileUtils.getFileExtension(path) // 图片路径
                        failS3DataList.add(s3Name)
                        failDataList.add(fileName)
                        dataList.add(fileName)
                    }
                    // The record covers every file in the list before any transfer starts.
                    if (saveErrorInfo) {
                        AppPreferences.getReleaseError()?.apply {
                            this.fileUrlList = fileUrlList
                            this.failS3DataList = failS3DataList
                            this.failDataList = failDataList
                            this.dataList = dataList
                            this.accessKey = accessKey
                            this.accessSecret = accessSecret
                            this.bucketName = bucketName
                            this.host = endpoint
                            AppPreferences.setReleaseError(this)
                        }
                    }
                    // The second pass rebuilds the same names from the same inputs, so each
                    // transfer's key matches the entry saved at its index. objectUrls gets the
                    // names in input order.
                    filePathList.forEachIndexed { index, path ->
                        val s3Name = key + "_" + index + FileUtils.getFileExtension(path) // S3 对象 key
                        val fileName = bucketName + "/" + key + "_" + index + FileUtils.getFileExtension(path) // 图片路径
                        objectUrls.add(fileName)
                        uploadManager.upload(path, s3Name, object : TransferListener {
                            override fun onError(id: Int, ex: Exception) {
                                // As in uploadFile, every error reaches the listener. The first
                                // one, when saving is enabled, also tags the record.
                                // completedIndexes is then cleared so a failed batch cannot reach
                                // the completion count.
                                if (!isUploading && saveErrorInfo) {
                                    isUploading = true
                                    AppPreferences.getReleaseError()?.errorType = uploadType
                                }
                                listener?.onError(ex)
                                completedIndexes.clear()
                                cancelUploads()
                            }

                            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                                val progress = (bytesCurrent.toDouble() / bytesTotal * 100).toInt() // 更新进度
                                listener?.onProgress(path, bytesCurrent, bytesTotal)
                                if (progress > 100) return
                                if (completedIds.contains(id.toString())) return // 该任务已上传到 100%
                                listener?.onStatusChanged(progress)
                                // Removal from the saved record is gated by saveErrorInfo,
                                // matching whether the record was written.
                                if (progress == 100) {
                                    if (saveErrorInfo) {
                                        AppPreferences.getReleaseError()?.fileUrlList?.remove(path)
                                        AppPreferences.getReleaseError()?.failDataList?.remove(fileName)
                                        AppPreferences.getReleaseError()?.failS3DataList?.remove(s3Name)
                                    }
                                    completedIds.add(id.toString())
                                }
                            }

                            override fun onStateChanged(id: Int, newState: TransferState?) {
                                when (newState) {
                                    TransferState.COMPLETED -> { // 上传成功
                                        // The completion count is compared against
                                        // filePathList.size. An empty list starts no transfers, so
                                        // onComplete is never called for it.
                                        completedIndexes[index] = 1
                                        if (completedIndexes.size == filePathList.size) {
                                            // 所有图片上传成功
                                            listener?.onComplete(objectUrls)
                                            completedIndexes.clear()
                                        }
                                    }

                                    TransferState.WAITING_FOR_NETWORK -> {
                                        // Requires saveErrorInfo, as uploadFile does. Without it,
                                        // network waits are ignored for every file in the list.
                                        if (!isUploading && saveErrorInfo) {
                                            isUploading = true
                                            AppPreferences.getReleaseError()?.errorType = uploadType
                                            listener?.onError(Exception())
                                            completedIndexes.clear()
                                            cancelUploads()
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        })
                    }
                }
            } else {
                if (saveErrorInfo) {
                    // A token failure for a list always records IMAGE_LIST_TOKEN_API, whatever
                    // uploadType was passed.
                    AppPreferences.getReleaseError()?.errorType = "IMAGE_LIST_TOKEN_API"
                }
                listener?.onError(response.throwable as Exception?)
            }
        }
    }

    // 上传图片列表
    fun uploadImageList(filePathList: ArrayList<String>, listener: UploadListener?, saveErrorInfo: Boolean) {
        // IMAGE_LIST is the errorType recorded on a transfer failure, the same tag
        // reissueReleaseImgList writes when its own retry fails.
        uploadFileList(filePathList, "IMAGE_LIST", listener, saveErrorInfo)
    }

    // 上传单个图片
    fun uploadImage(filePath: String?, listener: ProgressListener?, saveErrorInfo: Boolean = false) {
        // saveErrorInfo defaults to false, so by default no record is saved and network waits are
        // ignored.
        uploadFile(filePath, "IMAGE", listener, saveErrorInfo)
    }

    fun cancelUploads() {
        // Called at the start of every batch and from the failure callbacks. Completions recorded
        // before cancelling are dropped here, so they do not count toward a later batch.
        completedIndexes.clear()
        uploadManager.cancelAll()
    }
}
