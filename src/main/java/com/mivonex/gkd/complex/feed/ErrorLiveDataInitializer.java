/*
 * Supplies an empty MutableLiveData for errors when a TimelineViewModel first reads its error
 * holder; LazyKt.lazy calls invoke once per view model, giving each view model its own holder.
 */
package com.mivonex.gkd.complex.feed;

import androidx.lifecycle.MutableLiveData;

import com.quatanix.basic.base.ErrorBean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ErrorLiveDataInitializer extends Lambda<MutableLiveData<ErrorBean>> implements Function0<MutableLiveData<ErrorBean>> {

    public static final ErrorLiveDataInitializer INSTANCE = new ErrorLiveDataInitializer();

    ErrorLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData<ErrorBean> invoke() {
        return new MutableLiveData<>();
    }
}
