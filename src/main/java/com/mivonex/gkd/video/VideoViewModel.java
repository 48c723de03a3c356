package com.mivonex.gkd.video;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mivonex.gkd.event.BottomVideoBean;

import h.e0.d.r;
import h.e0.d.x;
import h.h_2;
import h.j_2;

/**
 * Holds three LiveData values, each built by its own initializer INSTANCE and read through its
 * delegate.
 */
public final class VideoViewModel extends ViewModel {
    private final h_2 videoRefreshLiveDataDelegate = j_2.a(VideoRefreshLiveDataInitializer.INSTANCE);
    static final h.i0.e_2[] propertyDelegates;
    private final h_2 videoPageLiveDataDelegate = j_2.a(VideoPageLiveDataInitializer.INSTANCE);
    private final h_2 bottomVideoControlLiveDataDelegate = j_2.a(BottomVideoLiveDataInitializer.INSTANCE);

    static {
        // The getters read entries 0, 1 and 2 by index, so reordering the array must move the
        // getters with it.
        h.i0.e_2[] properties = new h.i0.e_2[3];
        r videoRefreshProperty = new r(x.a(VideoViewModel.class), "videoRefreshLiveData",
                "getVideoRefreshLiveData()Landroidx/lifecycle/MutableLiveData;");
        x.a(videoRefreshProperty);
        properties[0] = videoRefreshProperty;
        r videoPageProperty = new r(x.a(VideoViewModel.class), "isVideoPageLiveData",
                "isVideoPageLiveData()Landroidx/lifecycle/MutableLiveData;");
        x.a(videoPageProperty);
        properties[1] = videoPageProperty;
        r bottomVideoControlProperty = new r(x.a(VideoViewModel.class), "bottomVideoControlLiveData",
                "getBottomVideoControlLiveData()Landroidx/lifecycle/MutableLiveData;");
        x.a(bottomVideoControlProperty);
        properties[2] = bottomVideoControlProperty;
        propertyDelegates = properties;
    }

    /**
     * Starts as BottomVideoBean(false, 1.0f); the refresh and page values start as false.
     */
    public final MutableLiveData<BottomVideoBean> getBottomVideoControlLiveData() {
        h_2 delegate = this.bottomVideoControlLiveDataDelegate;
        h.i0.e_2 property = propertyDelegates[2];
        return (MutableLiveData) delegate.getValue();
    }

    public final MutableLiveData<Boolean> getVideoRefreshLiveData() {
        h_2 delegate = this.videoRefreshLiveDataDelegate;
        h.i0.e_2 property = propertyDelegates[0];
        return (MutableLiveData) delegate.getValue();
    }

    public final MutableLiveData<Boolean> isVideoPageLiveData() {
        h_2 delegate = this.videoPageLiveDataDelegate;
        h.i0.e_2 property = propertyDelegates[1];
        return (MutableLiveData) delegate.getValue();
    }
}
