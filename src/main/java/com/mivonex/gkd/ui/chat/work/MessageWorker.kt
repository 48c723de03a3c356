/*
 * Rebuilds a PostMessage from the worker's input Data by turning the key-value map into JSON with
 * Gson and reading it back, then sends it through ChatRepository.postAddMessage.
 */
package com.mivonex.gkd.ui.chat.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.gson.reflect.TypeToken
import com.mivonex.gkd.helper.GsonHelper
import com.mivonex.gkd.ui.chat.bean.PostMessage
import com.mivonex.gkd.ui.chat.conversation.ChatRepository

class MessageWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object

    private val chatRepository by lazy { ChatRepository() }
    override suspend fun doWork(): Result {
        val map = inputData.keyValueMap
        val gson = GsonHelper.getGson()
        val jsonElement = gson.toJson(map)
        val message = gson.fromJson<Any>(
            jsonElement,
            object : TypeToken<PostMessage>() {}.type
        ) as? PostMessage
        // When message is null, nothing is sent, yet the worker still returns success below.
        message?.apply { chatRepository.postAddMessage(this) }
        return Result.success()
    }
}
