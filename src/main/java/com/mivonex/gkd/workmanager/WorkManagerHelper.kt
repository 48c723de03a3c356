package com.mivonex.gkd.workmanager

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.quatanix.basic.AppContext
import java.util.concurrent.TimeUnit

/**
 * Starts the "user online" report at login and cancels it at logout
 * ([com.mivonex.gkd.helper.UserSessionHelper]).
 */
class WorkManagerHelper private constructor() {

    /**
     * Enqueues [ReportUserActiveWorker] as one unique periodic work; a second start while it is
     * scheduled keeps the existing one.
     */
    fun startWork() {
        val request = PeriodicWorkRequest.Builder(
            ReportUserActiveWorker::class.java,
            PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS,
            TimeUnit.MILLISECONDS
        ).build()
        WorkManager.getInstance(AppContext.getContext())
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    fun cancelWork() {
        WorkManager.getInstance(AppContext.getContext()).cancelUniqueWork(WORK_NAME)
    }

    companion object {
        private const val WORK_NAME = "ReportUserActiveWorker"

        @JvmStatic
        fun getInstance(): WorkManagerHelper {
            return Holder.instance
        }
    }

    private object Holder {
        val instance = WorkManagerHelper()
    }
}
