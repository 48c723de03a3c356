/*
 * Contract for presenters that attach to an IBaseDisplay view and later detach from it.
 */
package com.example.baselibrary.base;

public interface BasePresenter2 {
    void attachView(IBaseDisplay mvpView);

    void detachView();
}
