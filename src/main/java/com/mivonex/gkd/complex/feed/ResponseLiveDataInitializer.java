/*
 * Creates the raw MutableLiveData that TimelineViewModel lazily keeps for page results and casts
 * to MutableLiveData<TimeLinePage<T>> when read; there is one per view model.
 */
package com.mivonex.gkd.complex.feed;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResponseLiveDataInitializer extends Lambda implements Function0 {

    public static final ResponseLiveDataInitializer INSTANCE = new ResponseLiveDataInitializer();

    ResponseLiveDataInitializer() {
        super(0);
    }

    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData<>();
    }
}
