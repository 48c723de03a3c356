/*
 * Supplies a new MutableLiveData that already holds a BottomVideoBean built from false and 1.0f.
 * It is exposed as a singleton Kotlin no-argument function, so callers can use it as a lazy
 * initializer.
 */
package com.mivonex.gkd.video;

import androidx.lifecycle.MutableLiveData;

import com.mivonex.gkd.event.BottomVideoBean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BottomVideoLiveDataInitializer extends Lambda<MutableLiveData<BottomVideoBean>>
        implements Function0<MutableLiveData<BottomVideoBean>> {

    public static final BottomVideoLiveDataInitializer INSTANCE = new BottomVideoLiveDataInitializer();

    BottomVideoLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<BottomVideoBean> invoke() {
        MutableLiveData<BottomVideoBean> liveData = new MutableLiveData<>();
        // setValue stores the start value at once, so the first observer sees it immediately;
        // unlike postValue, it must run on the main thread.
        liveData.setValue(new BottomVideoBean(false,1.0f));
        return liveData;
    }
}
