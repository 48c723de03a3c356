/*
 * A MutableLiveData whose value reaches an observer at most once. setValue raises a shared pending
 * flag, and every wrapped observer must clear that flag atomically before it delivers. As a
 * result, among several observers only the first one notified gets the value, and a value replayed
 * to an observer when it restarts is dropped.
 */
package com.quatanix.basic.event;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 生命周期的变化，只发射第一个消息
 */
@Keep
public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(observer, "observer");

        hasActiveObservers();

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    public final void call() {
        // Emits null as a payload-free signal; this still raises the pending flag, so observers
        // are notified.
        setValue(null);
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }
}
