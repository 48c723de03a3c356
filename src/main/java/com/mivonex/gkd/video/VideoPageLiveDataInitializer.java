/*
 * Creates a MutableLiveData<Boolean> that starts out false, exposed as a singleton Kotlin
 * no-argument function for lazy initialization.
 */
package com.mivonex.gkd.video;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VideoPageLiveDataInitializer extends Lambda<MutableLiveData<Boolean>>
        implements Function0<MutableLiveData<Boolean>> {

    public static final VideoPageLiveDataInitializer INSTANCE = new VideoPageLiveDataInitializer();

    VideoPageLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // postValue delivers false later on the main thread, so getValue returns null until that
        // runs.
        liveData.postValue(false);
        return liveData;
    }
}
