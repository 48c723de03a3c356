package com.mivonex.gkd.base;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;

/**
 * Base of the app's screens: BaseActivity whose presenter is created from the type argument P
 * and handed back typed as P.
 */
public abstract class ToolbarActivity<P extends BasePresenter2> extends BaseActivity<P> {

    @SuppressWarnings("unchecked")
    @Override
    public P getPresenter() {
        return (P) super.getPresenter();
    }
}
