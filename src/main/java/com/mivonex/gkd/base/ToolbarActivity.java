package com.mivonex.gkd.base;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.follow.VisitorViewModel;
import com.mivonex.gkd.helper.UserSessionHelper;
import com.mivonex.gkd.manager.LoginManager;
import com.mivonex.gkd.manager.TokenErrorManager;
import com.mivonex.gkd.ui.my.dialog.TokenErrorDialogFragment;
import com.mivonex.gkd.utils.AppPreferences;
import com.quatanix.basic.BaseResponse;

/**
 * Base of the app's screens: BaseActivity whose presenter is created from the type argument P
 * and handed back typed as P. While created it listens for login changes; onLoginChanged does
 * nothing unless a screen overrides it.
 */
public abstract class ToolbarActivity<P extends BasePresenter2> extends BaseActivity<P> implements LoginManager.LoginListener, TokenErrorManager.TokenErrorListener {

    @SuppressWarnings("unchecked")
    @Override
    public P getPresenter() {
        return (P) super.getPresenter();
    }

    @Override
    public void onLoginChanged() {
    }

    /**
     * Drops the signed-in user (token and user data) and falls back to a visitor account; once the
     * visitor account arrives it goes to UserSessionHelper.onLogout. Screens may add navigation.
     */
    public void forceRelogin() {
        AppPreferences.clearToken();
        AppPreferences.clearUser();
        VisitorViewModel visitorViewModel = createViewModel(VisitorViewModel.class);
        visitorViewModel.getResultLiveData().observe(this, new Observer<BaseResponse<UserBean>>() {
            @Override
            public void onChanged(BaseResponse<UserBean> response) {
                if (response.isSuccess()) {
                    UserSessionHelper.onLogout(response.getData());
                }
            }
        });
        visitorViewModel.requestVisitor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.getInstance().addLoginListener(this);
    }

    /**
     * The screen in front shows the kicked / token-invalid dialog (one at a time, over any other dialog: showNow
     * does not wait for DialogGate).
     */
    @Override
    public void onTokenError() {
        if (!isFinishing() && !TokenErrorDialogFragment.isDialogShowing()) {
            TokenErrorDialogFragment.newInstance(null).showNow(getSupportFragmentManager(), "TokenError");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TokenErrorManager.getInstance().addTokenListener(this);
    }

    @Override
    protected void onPause() {
        TokenErrorManager.getInstance().removeTokenListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().removeLoginListener(this);
        super.onDestroy();
    }
}
