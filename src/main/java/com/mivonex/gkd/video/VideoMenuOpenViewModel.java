/*
 * Gives the screens that share this ViewModel four LiveData channels. Three are created lazily on
 * the first call to their getter, and the menu-open one is created with the ViewModel. The static
 * block builds one KProperty per lazy value into propertyDelegates, and each getter picks its slot
 * before returning the delegate's value.
 */
package com.mivonex.gkd.video;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mivonex.gkd.event.BottomVideoBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Holds three LiveData values, each built by its own initializer INSTANCE and read through its
 * delegate.
 */
public final class VideoMenuOpenViewModel extends ViewModel {
    /**
     * Kotlin's lazy defaults to synchronized mode, so the first read from any thread creates the
     * value once and every later read gets the same instance.
     */
    private final Lazy videoRefreshLiveDataDelegate = LazyKt.lazy(VideoRefreshLiveDataInitializer.INSTANCE);
    static final KProperty[] propertyDelegates;
    private final Lazy videoPageLiveDataDelegate = LazyKt.lazy(VideoPageLiveDataInitializer.INSTANCE);
    private final Lazy bottomVideoControlLiveDataDelegate = LazyKt.lazy(BottomVideoLiveDataInitializer.INSTANCE);
    // Whether the video menu is open; HomeFragment and every video page observe it.
    private final MutableLiveData<Boolean> menuOpenLiveData = new MutableLiveData<>();

    static {
        // The getters read entries 0, 1 and 2 by index, so reordering the array must move the
        // getters with it.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl videoRefreshProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoMenuOpenViewModel.class), "videoRefreshLiveData",
                "getVideoRefreshLiveData()Landroidx/lifecycle/MutableLiveData;");
        Reflection.property1(videoRefreshProperty);
        properties[0] = videoRefreshProperty;
        PropertyReference1Impl videoPageProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoMenuOpenViewModel.class), "isVideoPageLiveData",
                "isVideoPageLiveData()Landroidx/lifecycle/MutableLiveData;");
        Reflection.property1(videoPageProperty);
        properties[1] = videoPageProperty;
        PropertyReference1Impl bottomVideoControlProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoMenuOpenViewModel.class), "bottomVideoControlLiveData",
                "getBottomVideoControlLiveData()Landroidx/lifecycle/MutableLiveData;");
        Reflection.property1(bottomVideoControlProperty);
        properties[2] = bottomVideoControlProperty;
        propertyDelegates = properties;
    }

    /**
     * Starts as BottomVideoBean(false, 1.0f); the refresh and page values start as false.
     */
    public final MutableLiveData<BottomVideoBean> getBottomVideoControlLiveData() {
        Lazy delegate = this.bottomVideoControlLiveDataDelegate;
        KProperty property = propertyDelegates[2];
        // getValue runs the initializer on the first call only; the result is cast to
        // MutableLiveData without a check.
        return (MutableLiveData) delegate.getValue();
    }

    public final MutableLiveData<Boolean> getVideoRefreshLiveData() {
        Lazy delegate = this.videoRefreshLiveDataDelegate;
        KProperty property = propertyDelegates[0];
        return (MutableLiveData) delegate.getValue();
    }

    public final MutableLiveData<Boolean> isVideoPageLiveData() {
        Lazy delegate = this.videoPageLiveDataDelegate;
        KProperty property = propertyDelegates[1];
        return (MutableLiveData) delegate.getValue();
    }

    /**
     * This value is made with the no-argument constructor, so it holds no value until something
     * posts or sets one.
     */
    public final MutableLiveData<Boolean> getMenuOpenLiveData() {
        return menuOpenLiveData;
    }
}
