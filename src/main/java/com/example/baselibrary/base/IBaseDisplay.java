/*
 * Display contract that BaseActivity and BaseFragment both implement, covering night mode, the
 * loading dialog, error and API-error reporting, request completion and Rx lifecycle binding, so
 * callers can use either one the same way.
 */
package com.example.baselibrary.base;

import androidx.annotation.Keep;

import com.example.baselibrary.network.ApiException;

import com.trello.rxlifecycle3.LifecycleTransformer;

@Keep

public interface IBaseDisplay {

    void changeDayNightMode(boolean isNight);

    void showProgressDialog(CharSequence message, boolean cancelable);

    void hideProgressDialog();

    void showError(Throwable t);

    void onApiException(ApiException e);

    void onRequestFinish();

    /**
     * 绑定Rx生命周期
     *
     * @param <T> 泛型
     * @return Observable Transformer
     */
    <T> LifecycleTransformer<T> bindToLifecycle();
}
