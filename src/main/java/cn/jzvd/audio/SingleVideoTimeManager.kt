/*
 * Counts watch time for one video id in 200 ms ticks on a background coroutine and, once the total
 * reaches the threshold, posts the bean to observers on the main thread. start is the entry point:
 * a new id resets the count, a running call starts ticking and any other call stops it. The
 * volatile isRunning flag is shared by callers, the tick loop and the threshold check.
 */
package cn.jzvd.audio

import androidx.lifecycle.LiveData
import cn.jzvd.VideoTimeBean
import com.quatanix.basic.event.SingleLiveEvent
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SingleVideoTimeManager private constructor() {

    /**
     * Replaced with a fresh bean on reset rather than cleared in place.
     */
    private var videoTimeBean: VideoTimeBean = VideoTimeBean("",0)

    /**
     * Milliseconds of counted time that trigger the post, and also the minimum video duration for
     * counting to start.
     */
    private var checkThreshold : Long = 10000

    companion object {
        val instance: SingleVideoTimeManager
            get() = SingletonHolder.getInstance()
    }
    private object SingletonHolder {
        private val instance = SingleVideoTimeManager()
        fun getInstance(): SingleVideoTimeManager {
            return instance
        }
    }

    private val timeLiveData: SingleLiveEvent<VideoTimeBean> by lazy {
        SingleLiveEvent<VideoTimeBean>()
    }
    fun getTimeLiveData(): LiveData<VideoTimeBean> = timeLiveData

    //入口开始计算
    fun start(uniqueId: String?, isRunning: Boolean,duration:Long) {
        // Comparing before assigning makes a switch of video restart from zero, e.g. id a at 6000
        // ms, then id b starts at 0.
        if (this.uniqueId != uniqueId) {
            //uniqueId 改变后 重置
            reset()
        }
        videoTimeBean.uniqueId = uniqueId
        this.isRunning = isRunning
        this.uniqueId = uniqueId
        if (uniqueId != null) {
            if (this.isRunning) {
                startCalculateTime(duration)
            } else {
                stopCalculate()
            }
        }else{
            stopCalculate()
        }

    }


    fun reset(){
        videoTimeBean = VideoTimeBean("",0)
        stopCalculate()
    }
    private var calculateJob: Job? = null

    private var uniqueId: String? = null

    // 当前正在执行的计时任务
    @Volatile
    private var isRunning = false

    private val job: CompletableJob by lazy {
        Job()
    }
    private val jobScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default + job)
    }

    private fun stopCalculate() {
        this.isRunning = false
        // 取消当前任务
        calculateJob?.cancel()
    }
    private fun startCalculateTime(time:Long) {
        // A video shorter than the threshold, e.g. 8000 against 10000, is never counted.
        if(time < checkThreshold){
            return
        }

        if(checkThreshold<=0) return
        // A resume at or past the threshold with the same id does not post again.
        if (videoTimeBean.calculateDuration >= checkThreshold) {
            stopCalculate()
        } else {
            // 设置标志位 表示正在执行计时任务
            isRunning = true
            // 启动任务 开始执行获取时长任务
            calculateJob?.cancel()
            calculateJob = jobScope.launch {
                // 添加周期性任务，例如每隔200毫秒执行一次
                while (isRunning) {
                    ("calculateDuration2_${videoTimeBean.calculateDuration}")
                    // 等待200毫秒
                    delay(200)
                    // Rechecked after the delay so a stop during the wait adds no extra 200 ms.
                    if (isRunning) {
                        // 更新累积计算时长
                        videoTimeBean.calculateDuration += 200L
                        //判断是否需要执行回调
                        checkTime(videoTimeBean)
                    }
                }
            }

        }
    }

    //检测是否执行回调
    private fun checkTime(bean:VideoTimeBean) {
        // Reached on the 50th tick of 200 ms.
        if (bean.calculateDuration >= checkThreshold) {
            isRunning = false
            jobScope.launch {
                withContext(Dispatchers.Main) {
                    ("send post" + videoTimeBean.calculateDuration)
                    // Setting value needs the main thread, hence withContext.
                    timeLiveData.value = bean
                    stopCalculate()
                }
            }
        }
    }
}
