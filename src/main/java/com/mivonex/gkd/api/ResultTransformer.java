/*
 * Applies the shared pipeline to a BaseBean stream: subscribe on the IO scheduler, deliver on the
 * Android main thread, reject non-zero codes through BaseBeanChecker, then unwrap data. Both map
 * steps come after observeOn, so they run on the main thread. A null data field fails with
 * RxJava2NullException because RxJava 2 does not allow null items.
 */
package com.mivonex.gkd.api;

import com.example.baselibrary.network.BaseBean;
import com.example.baselibrary.network.RxJava2NullException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResultTransformer<T> implements ObservableTransformer<BaseBean<T>, T> {
    public Function<? super BaseBean<T>, T> getDataExtractor() {
        return (Function<BaseBean<T>, T>) baseBeanIn -> {
            if (baseBeanIn.data == null) {
                throw new RxJava2NullException();
            } else {
                return baseBeanIn.data;
            }
        };
    }

    @Override
    public ObservableSource<T> apply(Observable<BaseBean<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                map(this.getBaseBeanChecker()).
                map(getDataExtractor());
    }

    public Function<? super BaseBean<T>, BaseBean<T>> getBaseBeanChecker() {
        return BaseBeanChecker.INSTANCE;
    }
}
