/*
 * Uploads a chat picture to S3-style storage and then sends its chat message with the remote path.
 * A single shared instance keeps progress listeners keyed by picture id. uploadPic reads the
 * ChatPic JSON from the message's "DATA", checks that the local file exists and fetches upload
 * credentials on the IO dispatcher. It then configures the shared UploadManager and starts the
 * transfer. Transfer events go to the listener registered under the picture id. On completion the
 * stored JSON is rewritten with the remote path and the message is sent. A listener must be
 * registered before uploadPic to receive early errors.
 */
package com.mivonex.gkd.ui.chat.transfer

import cn.jpush.im.android.api.content.CustomContent
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.s3.UploadConfig
import com.amazonaws.s3.UploadManager
import com.mivonex.gkd.jmessage.ChatManager
import com.mivonex.gkd.storage.FileUtils
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.storage.S3TokenRepository
import com.mivonex.gkd.storage.S3UploadConfig
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.bean.ChatPic
import com.mivonex.gkd.utils.JsonUtils
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatUploadManager private constructor() {

    /**
     * A synchronized map, because listeners are added by callers and read from transfer callbacks.
     * Keys are nullable because lookups use a picture id that may be null.
     */
    private val callbacks: MutableMap<String?, ProgressListener?> =
        Collections.synchronizedMap(hashMapOf<String?, ProgressListener?>())

    private val tokenRepository: S3TokenRepository by lazy {
        S3TokenRepository()
    }

    private val uploadManager: UploadManager by lazy {
        UploadManager()
    }

    companion object {
        fun getInstance() = SingletonHolder.instance
    }

    /**
     * The first listener for an id wins, and later ones are ignored until unregisterCallback. The
     * lock makes the check and the put one step.
     */
    fun registerCallback(id: String, callback: ProgressListener) {
        synchronized(callbacks) {
            if (!callbacks.containsKey(id)) {
                callbacks[id] = callback
            }
        }
    }

    fun unregisterCallback(id: String) {
        callbacks.remove(id)
    }

    fun uploadPic(message: ChatMessage?) {
        val customContent = (message?.message?.content as? CustomContent)
        val data = customContent?.getStringValue("DATA") ?: ""
        val chatPic = ChatPic.jsonToChatPic(data)
        val messageId = chatPic?.id
        val path = chatPic?.path
        // A missing path or file is reported at once as onError(null). With a null id the lookup
        // finds no listener, so nothing is notified.
        if (path == null) {
            callbacks[messageId]?.onError(null)
            return
        }
        val localFile = File(path)
        if (!localFile.exists()) {
            callbacks[messageId]?.onError(null)
            return
        }

        // Runs in GlobalScope, so the work is tied to no screen and is never cancelled here.
        GlobalScope.launch(Dispatchers.IO) {
            val response = tokenRepository.fetchS3Token()
            if (response.isSuccess) {
                val data = response.data as S3UploadConfig?
                if (data != null) {
                    val accessKey = data.accessKey
                    val accessSecret = data.accessSecret
                    val bucketName = data.bucketName
                    val endpoint = data.endpoint

                    val config = UploadConfig.builder()
                        .setAccessKey(accessKey)
                        .setAccessSecret(accessSecret)
                        .setBucketName(bucketName)
                        .setHost(endpoint)
                        .build()
                    // The configuration is replaced on the shared manager before every upload.
                    uploadManager.setUploadConfig(config)

                    val key = data.key
                    // The object key is the server-given key plus the local file's extension as
                    // returned by getFileExtension. remotePath adds the bucket name in front.
                    val ossKey = key + FileUtils.getFileExtension(path)
                    // 这个远程地址是$bucketName/$ossKey
                    val remotePath =
                        "$bucketName/" + key + FileUtils.getFileExtension(path)
                    val pathes = arrayListOf(path)
                    uploadManager.upload(path, ossKey, object : TransferListener {
                        override fun onStateChanged(id: Int, state: TransferState?) {
                            when (state) {
                                TransferState.COMPLETED -> {
                                    // The listener gets the remote path first. Then the ChatPic
                                    // path is swapped for it, the JSON is written back into "DATA"
                                    // and the message is sent with the true flag.
                                    callbacks[messageId]?.onComplete(remotePath)
                                    if (message != null) {
                                        chatPic?.path = remotePath
                                        val json = JsonUtils.toJson(chatPic)
                                        customContent?.setStringValue("DATA", json)
                                        ChatManager.getManager().sendMessage(message, true)
                                        val completedLog = "COMPLETED" + json
                                    }
                                }
                                // Waiting for network counts as an error, with a bare Exception.
                                // All other states are ignored.
                                TransferState.WAITING_FOR_NETWORK -> callbacks[messageId]?.onError(
                                    Exception()
                                )
                                else -> {}
                            }
                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                            // For example, 512 of 2048 bytes gives 25. If bytesTotal is 0, the
                            // result is NaN (0) or Infinity (Int.MAX_VALUE), and the check below
                            // drops the latter.
                            val progress = (bytesCurrent.toDouble() / bytesTotal * 100).toInt()
                            callbacks[messageId]?.onProgress(path, bytesCurrent, bytesTotal)
                            val progressLog = "onProgressChanged_" + progress
                            if (progress <= 100) {
                                callbacks[messageId]?.onStatusChanged(progress)
                            }
                        }

                        override fun onError(id: Int, ex: Exception?) {
                            callbacks[messageId]?.onError(ex)
                        }
                    })
                }
            } else {
                // A failed credential fetch forwards the response's throwable, cast to Exception.
                callbacks[messageId]?.onError(response.throwable as Exception?)
            }
        }
    }

    /**
     * The holder object is created on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    private object SingletonHolder {
        val instance = ChatUploadManager()
    }
}
