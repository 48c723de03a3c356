/*
 * Holds one MutableLiveData<Long> that is created lazily. The constructor stores a Lazy built from
 * EmptyClickLiveDataInitializer.INSTANCE, and getEmptyClickLiveData creates the LiveData on the
 * first call and returns that same object afterwards. LazyKt.lazy with only an initializer uses
 * synchronized mode, so concurrent first calls still get one instance.
 */
package com.mivonex.gkd.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EmptyClickViewModel extends ViewModel {

    private final Lazy emptyClickLiveData$delegate;

    static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        // Describes the emptyClickLiveData property and its getter signature for Kotlin
        // reflection.
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EmptyClickViewModel.class),
                "emptyClickLiveData", "getEmptyClickLiveData()Landroidx/lifecycle/MutableLiveData;");
        Reflection.property1(propertyReference);
        properties[0] = propertyReference;
        $$delegatedProperties = properties;
    }

    public EmptyClickViewModel() {
        Lazy lazy;
        lazy = LazyKt.lazy(EmptyClickLiveDataInitializer.INSTANCE);
        this.emptyClickLiveData$delegate = lazy;
    }

    public final MutableLiveData<Long> getEmptyClickLiveData() {
        Lazy lazy = this.emptyClickLiveData$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (MutableLiveData) lazy.getValue();
    }
}
