/*
 * Delivers values to LiveData on the main thread. setValueSafely sets the value directly when the
 * caller is already on the main thread, and otherwise queues a task through
 * ThreadUtils.runOnUiThread.
 */
package com.quatanix.basic.utils;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.example.baselibrary.utils.ThreadUtils;

public class LiveDataUtils {

    /**
     * 向LiveData post 消息
     */
    public static <T> void postValue(MutableLiveData<T> liveData, T value) {
        // Each call wraps its own value in a separate task, so unlike MutableLiveData.postValue,
        // rapid posts are not merged into only the last value.
        PostValueTask postValueTask = PostValueTask.create(liveData, value);
        ThreadUtils.runOnUiThread(postValueTask);
    }

    public static <T> void setValueSafely(MutableLiveData<T> liveData, T value) {
        // A null LiveData is ignored.
        if (liveData == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            liveData.setValue(value);
        } else {
            postValue(liveData, value);
        }
    }

    private static class PostValueTask<T> implements Runnable {
        private final MutableLiveData<T> liveData;
        private final T value;

        public static <T> PostValueTask<T> create(MutableLiveData<T> liveData, T value) {
            return new PostValueTask<>(liveData, value);
        }

        private PostValueTask(MutableLiveData<T> liveData, T value) {
            this.liveData = liveData;
            this.value = value;
        }

        @Override
        public void run() {
            liveData.setValue(value);
        }
    }
}
