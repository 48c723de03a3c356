package com.mivonex.gkd.video;

import androidx.lifecycle.MutableLiveData;

import com.mivonex.gkd.event.BottomVideoBean;

import h.e0.d.m;

final class BottomVideoLiveDataInitializer extends m<MutableLiveData<BottomVideoBean>>
        implements h.e0.c.a<MutableLiveData<BottomVideoBean>> {

    public static final BottomVideoLiveDataInitializer INSTANCE = new BottomVideoLiveDataInitializer();

    BottomVideoLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<BottomVideoBean> b() {
        MutableLiveData<BottomVideoBean> liveData = new MutableLiveData<>();
        liveData.setValue(new BottomVideoBean(false,1.0f));
        return liveData;
    }
}
