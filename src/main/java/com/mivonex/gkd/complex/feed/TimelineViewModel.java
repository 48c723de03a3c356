/*
 * Gives TimelineRepository implementations a base that owns three lazily created holders: a
 * MutableLiveData for page results, one for errors, and an ArrayList of items. Subclasses write
 * through the protected getters, and callers read the same objects through the interface methods
 * as LiveData and List. The cursor and token are only stored here for subclasses to read back. The
 * lifecycle from bindLifecycle is held weakly, so this object does not keep it alive. onCreate and
 * onDestroy do nothing unless overridden.
 */
package com.mivonex.gkd.complex.feed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Lifecycle;

import com.quatanix.basic.base.ErrorBean;
import com.mivonex.gkd.base.TimeLinePage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class TimelineViewModel<T> implements TimelineRepository<T> {
    private Long cursor;
    private String token;

    private final Lazy errorLiveData$delegate = LazyKt.lazy(ErrorLiveDataInitializer.INSTANCE);

    static final KProperty[] $$delegatedProperties;

    static {
        // Slot 0 describes the error holder, slot 1 the page holder and slot 2 the item list; the
        // getters below read the matching index.
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl errorLiveData = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TimelineViewModel.class), "errorLiveData", "getErrorLiveData()Landroidx/lifecycle/MutableLiveData;");
        Reflection.property1(errorLiveData);
        properties[0] = errorLiveData;
        PropertyReference1Impl responseLiveData = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TimelineViewModel.class), "responseLiveData", "getResponseLiveData()Landroidx/lifecycle/MutableLiveData;");
        Reflection.property1(responseLiveData);
        properties[1] = responseLiveData;
        PropertyReference1Impl allData = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TimelineViewModel.class), "allData", "getAllData()Ljava/util/ArrayList;");
        Reflection.property1(allData);
        properties[2] = allData;
        $$delegatedProperties = properties;
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * Returns null until bindLifecycle has been called, and the reference's get() returns null
     * once the lifecycle has been garbage collected.
     */
    public final WeakReference<Lifecycle> getLifecycleRef() {
        return this.lifecycleRef;
    }

    private final Lazy responseLiveData$delegate = LazyKt.lazy(ResponseLiveDataInitializer.INSTANCE);

    private final Lazy items$delegate = LazyKt.lazy(AllDataInitializer.INSTANCE);
    private WeakReference<Lifecycle> lifecycleRef;

    @Override
    public void setCursorAndToken(Long cursor, String token) {
        this.cursor = cursor;
        this.token = token;
    }

    public final Long getCursor() {
        return this.cursor;
    }

    @Override
    public LiveData<TimeLinePage<T>> getPageLiveData() {
        return getResponseLiveData();
    }

    /// This will get error msg if any ;
    @Override
    public LiveData<ErrorBean> getErrorData() {
        return getErrorLiveData();
    }


    @Override
    public List<T> getAllData() {
        // Returns the same ArrayList the subclass fills, not a copy, so items added later are
        // visible through a list returned earlier.
        return getItems();
    }

    @Override
    public void onCreate() {
    }

    protected final MutableLiveData<TimeLinePage<T>> getResponseLiveData() {
        Lazy lazy = this.responseLiveData$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        // The raw holder from ResponseLiveDataInitializer is cast to the typed MutableLiveData
        // without a check.
        return (MutableLiveData) lazy.getValue();
    }


    protected final MutableLiveData<ErrorBean> getErrorLiveData() {
        Lazy lazy = this.errorLiveData$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (MutableLiveData) lazy.getValue();
    }

    @Override
    public void onDestroy() {

    }

    protected final ArrayList<T> getItems() {
        Lazy lazy = this.items$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (ArrayList) lazy.getValue();
    }

    /// data from this provider should bind together with a lifecycle;
    @Override
    public void bindLifecycle(final Lifecycle lifecycle) {
        Intrinsics.checkParameterIsNotNull(lifecycle, "lifecycle");
        this.lifecycleRef = new WeakReference<>(lifecycle);
    }
}
