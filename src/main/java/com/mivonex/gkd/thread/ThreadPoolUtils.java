/*
 * Holds one process-wide executor, built when the class loads, and execute hands each Runnable to
 * it.
 */
package com.mivonex.gkd.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 作用 ：公共线程池，核心线程数为CPU核心数，最大线程数为CPU核心数的两倍
 */

public class ThreadPoolUtils {

    private static int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * The core size equals availableProcessors, for example 8 on an eight-core device. Once those
     * threads are busy, further tasks wait in the unbounded queue.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(cpuCount, 2 * cpuCount,
            3L, TimeUnit.SECONDS,//空闲线程存活时间
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory(),//线程命名
            new ThreadPoolExecutor.DiscardOldestPolicy()
            //拒绝任务策略，丢弃最老的任务
    );

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
