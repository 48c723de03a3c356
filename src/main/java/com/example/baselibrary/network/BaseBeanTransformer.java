package com.example.baselibrary.network;

import com.example.baselibrary.base.IBaseDisplay;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the request on io, delivers on the main thread, bound to the display's lifecycle, and
 * unwraps BaseBean: a non-zero code becomes an ApiException, a null data an RxJava2NullException.
 *
 * @param <T> payload type
 */
public class BaseBeanTransformer<T> implements ObservableTransformer<BaseBean<T>, T> {
    private final boolean showLoading;
    private final IBaseDisplay view;
    private final boolean showError;

    /**
     * @param showLoading show the display's progress dialog while the request runs
     * @param view        the display the request belongs to; may be null
     * @param showError   hand errors to the display's showError
     */
    public BaseBeanTransformer(boolean showLoading, IBaseDisplay view, boolean showError) {
        this.showLoading = showLoading;
        this.view = view;
        this.showError = showError;
    }

    @Override
    public ObservableSource<T> apply(Observable<BaseBean<T>> upstream) {
        Observable<BaseBean<T>> observable = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (view != null) {
            observable = observable.compose(view.<BaseBean<T>>bindToLifecycle());
        }
        return observable
                .map(bean -> {
                    if (bean.code != 0) {
                        throw new ApiException(bean.code, bean.message);
                    }
                    if (bean.data == null) {
                        throw new RxJava2NullException();
                    }
                    return bean.data;
                })
                .doOnSubscribe(disposable -> {
                    if (showLoading && view != null) {
                        view.showProgressDialog("", false);
                    }
                })
                .doOnError(throwable -> {
                    if (showError && view != null && !(throwable instanceof RxJava2NullException)) {
                        view.showError(throwable);
                    }
                })
                .doFinally(() -> {
                    if (view != null) {
                        if (showLoading) {
                            view.hideProgressDialog();
                        }
                        view.onRequestFinish();
                    }
                });
    }
}
