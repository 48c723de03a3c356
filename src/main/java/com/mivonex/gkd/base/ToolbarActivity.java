package com.mivonex.gkd.base;

import android.os.Bundle;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;
import com.mivonex.gkd.manager.LoginManager;

/**
 * Base of the app's screens: BaseActivity whose presenter is created from the type argument P
 * and handed back typed as P. While created it listens for login changes; onLoginChanged does
 * nothing unless a screen overrides it.
 */
public abstract class ToolbarActivity<P extends BasePresenter2> extends BaseActivity<P> implements LoginManager.LoginListener {

    @SuppressWarnings("unchecked")
    @Override
    public P getPresenter() {
        return (P) super.getPresenter();
    }

    @Override
    public void onLoginChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().addLoginListener(this);
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        super.onDestroy();
    }
}
