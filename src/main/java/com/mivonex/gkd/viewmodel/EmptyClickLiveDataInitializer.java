/*
 * Zero-argument function object whose invoke builds a new empty MutableLiveData<Long> on every
 * call. Its shared INSTANCE is the initializer given to the lazy property in EmptyClickViewModel.
 */
package com.mivonex.gkd.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyClickLiveDataInitializer extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    public static final EmptyClickLiveDataInitializer INSTANCE = new EmptyClickLiveDataInitializer();

    EmptyClickLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
