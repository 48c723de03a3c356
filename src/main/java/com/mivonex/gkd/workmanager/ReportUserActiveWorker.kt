/*
 * WorkManager coroutine worker that reports the user as online.
 */
package com.mivonex.gkd.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.mivonex.gkd.repository.UserRepository

/**
 * 允许在后台执行持久工作。
 */
class ReportUserActiveWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(
        appContext,
        workerParams
) {

    /**
     * Created on the first doWork call.
     */
    private val appRepository: UserRepository by lazy { UserRepository() }

    override suspend fun doWork(): Result {
        appRepository.postUserOnline()
        // Returns success whenever postUserOnline returns normally.
        return Result.success()
    }
}
