/*
 * Creates threads named with a fixed prefix plus a per-factory counter, so that pool threads can
 * be told apart.
 */
package com.mivonex.gkd.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 作用 ：定义线程池的名字，在多条线程的时候可以区别线程名字
 */

public final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory() {
        namePrefix = "byApp_";
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement starts at 1 and is atomic, so concurrent calls get distinct names:
        // byApp_1, byApp_2 and so on.
        Thread thread = new Thread(r, namePrefix + threadCount.getAndIncrement());
        thread.getPriority();
        return thread;
    }

}
