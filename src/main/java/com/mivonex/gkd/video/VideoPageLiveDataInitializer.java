package com.mivonex.gkd.video;

import androidx.lifecycle.MutableLiveData;

import h.e0.d.m;

final class VideoPageLiveDataInitializer extends m<MutableLiveData<Boolean>>
        implements h.e0.c.a<MutableLiveData<Boolean>> {

    public static final VideoPageLiveDataInitializer INSTANCE = new VideoPageLiveDataInitializer();

    VideoPageLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> b() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // postValue delivers later on the main thread, so a read right after creation can still
        // return null.
        liveData.postValue(false);
        return liveData;
    }
}
