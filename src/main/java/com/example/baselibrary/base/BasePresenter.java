package com.example.baselibrary.base;

/**
 * Presenter holding the display it is attached to; getMView() is null once detached.
 */
public class BasePresenter implements BasePresenter2 {
    private IBaseDisplay mView;

    public BasePresenter() {
    }

    @Override
    public void attachView(IBaseDisplay mvpView) {
        this.mView = mvpView;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    public IBaseDisplay getMView() {
        return mView;
    }
}
