/*
 * Uploads the image that a queued message's content points to and returns that message, with
 * content replaced by the storage key, as the work's output. The input Data map is turned into
 * JSON with Gson and read back as a PostMessage. The upload reports only through callbacks, so
 * doWork polls a shared flag until onError or onComplete clears it, then checks isSuccess to
 * choose the Result.
 */
package com.mivonex.gkd.ui.chat.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.google.gson.reflect.TypeToken
import com.mivonex.gkd.helper.GsonHelper
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.ui.chat.bean.PostMessage
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

class ImageUploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {}

    override suspend fun doWork(): Result {
        val map = inputData.keyValueMap
        val gson = GsonHelper.getGson()
        val jsonElement = gson.toJson(map)
        val message = gson.fromJson<Any>(
            jsonElement,
            object : TypeToken<PostMessage>() {}.type
        ) as? PostMessage
        // The flag starts true so the loop below waits; only onError and onComplete set it false,
        // so an upload that reports neither keeps this worker polling.
        val isUploading = AtomicBoolean(true)
        var isSuccess = false

        S3StorageManager.getInstance().uploadImage(message?.content, object : ProgressListener {
            override fun onStatusChanged(status: Int?) {
            }

            override fun onProgress(path: String, doneSize: Long, totalSize: Long) {
            }

            override fun onError(e: Exception?) {
                isSuccess = false
                isUploading.set(false)
            }

            override fun onComplete(key: String) {
                message?.content = key
                isSuccess = true
                isUploading.set(false)
            }

        })
        // Poll until the upload callback reports an outcome.
        while (isUploading.get()) {
            // delay suspends rather than blocking the thread; an upload finishing after one second
            // is seen within about four checks.
            delay(250)
        }
        if (isSuccess) {
            // The message now holds the storage key, so mapping it back into Data carries that key
            // in the success output.
            val outputMap = GsonHelper.toMap(message)
            val data = Data.Builder()
                .putAll(outputMap)
                .build()
            return Result.success(data)
        } else {
            return Result.failure()
        }
    }

}
