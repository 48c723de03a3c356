/*
 * Tracks how long the user of the currently playing post has been watched, in 200 ms ticks, and
 * emits that user's time record once the total reaches a threshold. Callers drive it through
 * updateUserTiming on each play or pause, which records the current user and starts or stops a
 * single coroutine loop. The loop and checkTime share the volatile running flag, the current user
 * id and the per-user map. When the threshold is reached, the record is posted through a
 * single-shot LiveData on the main thread, timing stops and that user's total resets to zero.
 */
package com.mivonex.gkd.video

import androidx.lifecycle.LiveData
import cn.jzvd.preload.LruMap
import com.quatanix.basic.event.SingleLiveEvent
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.ui.task.bean.UpVideoTimeBean
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpVideoTimeManager private constructor() {

    @Volatile
    private var running = false
    private var currentUserId: String? = null
    /**
     * In milliseconds: 300000 ms takes 1500 ticks of 200 ms to reach.
     */
    private var timeThresholdMillis: Long = 300000
    private var timerJob: Job? = null

    private val timeLiveData by lazy { SingleLiveEvent<UpVideoTimeBean>() }
    private val job: CompletableJob by lazy { Job() }
    private val jobScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Default + job) }
    /**
     * Keeps each user's total across pauses, so timing resumes from the stored value instead of
     * starting again.
     */
    private val timeMap by lazy { LruMap<String, UpVideoTimeBean>() }

    fun observeTimeBeans(): LiveData<UpVideoTimeBean> {
        return timeLiveData
    }

    fun reset() {
        stopCalculation()
        timeMap.clear()
    }

    /**
     * A null bean or user id stops timing; an unseen user id gets a fresh record with duration 0.
     */
    fun updateUserTiming(bean: RecommendBean.ListBean?, isRunning: Boolean) {
        this.running = isRunning
        this.currentUserId = bean?.user?.id?.toString()
        val userId = currentUserId ?: run {
            stopCalculation()
            return
        }
        if (!timeMap.containsKey(userId)) {
            timeMap[userId] = UpVideoTimeBean(userId, 0, -1)
        }
        if (running) {
            startCalculateTime(bean)
        } else {
            stopCalculation()
        }
    }

    /**
     * 开启计时
     */
    private fun startCalculateTime(bean: RecommendBean.ListBean?) {
        // A non-null bean that has not joined is never timed; a null bean is timed.
        if (bean != null && !bean.isHasJoinedFansGroup) {
            timerJob?.cancel()
            return
        }
        // A threshold of zero or less turns timing off.
        if (timeThresholdMillis <= 0) return

        running = true

        // 取消之前的 job
        timerJob?.cancel()

        // The loop waits one tick first, then adds 200 ms per tick to the current user's record,
        // reading currentUserId again on each tick.
        timerJob = jobScope.launch {
            if (!running) return@launch
            delay(200)
            while (true) {
                if (running) {
                    currentUserId?.let {
                        timeMap[it]?.let { timeBean ->
                             timeBean.userId = it
                              timeBean.postId = bean?.id
                              timeBean.calculateDuration += 200
                             checkTime(timeBean)
                        }
                    }
                }
                // checkTime may clear running, so this ends the loop before another tick is
                // counted.
                if (!running) break
                delay(200)
            }
        }
    }

    /**
     * Clears running at once so no more ticks are added while the post to the main thread is
     * pending, because LiveData.value must be set on the main thread. Example: after 1500 ticks
     * the total is 300000, so the record is emitted and its duration is set back to 0.
     */
    private fun checkTime(timeBean: UpVideoTimeBean) {
        if (timeBean.calculateDuration >= timeThresholdMillis) {
            running = false
            jobScope.launch {
                withContext(Dispatchers.Main) {
                    timeLiveData.value = timeBean
                    stopCalculation()
                    timeBean.calculateDuration = 0
                }
            }
        }
    }

    private fun stopCalculation() {
        running = false
        timerJob?.cancel()
    }

    companion object {
        fun getInstance(): UpVideoTimeManager {
            return SingletonHolder.getInstance()
        }
    }

    /**
     * The JVM builds the instance on first access to this holder.
     */
    private object SingletonHolder {
        private val instance = UpVideoTimeManager()

        fun getInstance(): UpVideoTimeManager {
            return instance
        }
    }

}
