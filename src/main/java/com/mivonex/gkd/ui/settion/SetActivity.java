/*
 * Builds the settings screen. It shows the app version, the current language and the no-WiFi
 * switch, and it shows or hides the account rows by the stored user's VIP state. Taps reach click,
 * which first passes them through ViewExtKt.isNoMoreClick and then opens the matching screen or
 * web page, or starts log out. Log out goes through a VisitorViewModel that is created lazily on
 * first use; its observer hands a successful response to UserSessionHelper.onLogout and closes the
 * screen. findCachedView memoizes views in viewCache.
 */
package com.mivonex.gkd.ui.settion;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.example.baselibrary.utils.ThemeUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.helper.UserSessionHelper;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.SettingPresenter;
import com.mivonex.gkd.ui.webview.WebViewActivityV2;
import com.mivonex.gkd.follow.VisitorViewModel;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.reflect.KProperty;
import kotlin.LazyKt;

import java.util.HashMap;

public final class SetActivity extends ToolbarActivity<SettingPresenter> {

    /**
     * Id-to-view map filled by findCachedView; null until the first lookup.
     */
    private HashMap viewCache;


    public static final class Launcher {
        private Launcher() {}

        /**
         * Opens the settings screen with an explicit intent and no extras, after the Kotlin
         * non-null check on context.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, SetActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * A non-null view whose isNoMoreClick check returns false is dropped here. A null view passes
     * this check, gets a null id and then matches no branch, so nothing happens. Otherwise the
     * nested tests pick one action per id: for example, rl_policy opens the web page keyed
     * secret_agreement and rl_agreement opens the one keyed user_agreement.
     */
    public final void click(View view) {
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }

        Integer viewId = view != null ? view.getId() : null;
        if (viewId == null || viewId != R.id.iv_back) {
            if (viewId == null || viewId != R.id.rl_account) {
                if (viewId == null || viewId != R.id.rl_inform) {
                    if (viewId == null || viewId != R.id.rl_language) {
                        if (viewId == null || viewId != R.id.rl_agreement) {
                            if (viewId == null || viewId != R.id.rl_policy) {
                                if (viewId != null && viewId == R.id.tv_log_out) {
                                    // The first call creates the view model and its observer; the
                                    // screen closes only when the response reports success.
                                    getVisitorViewModel().requestVisitor();
                                }
                            } else {
                                WebViewActivityV2.start(SetActivity.this, "secret_agreement");
                            }
                        } else {
                            WebViewActivityV2.start(SetActivity.this, "user_agreement");
                        }
                    } else {
                        LanguageSettingActivity.Companion.launch(SetActivity.this);
                    }
                } else {
                    InformActivity.Companion.start(SetActivity.this);
                }
            } else {
                AccountActivity.Companion.start(SetActivity.this);
            }
        } else {
            finish();
        }
    }

    /**
     * Fills the screen from stored preferences before wiring the switch listeners.
     */
    @Override
    protected void initialize() {
        TextView tvVersion = (TextView) findCachedView(R.id.tv_version);
        Intrinsics.checkExpressionValueIsNotNull(tvVersion, "tv_version");
        tvVersion.setText(this.getString(R.string.gkd_current_version_num, DeviceInfoHelper.getVersionName(this)));
        SwitchButton swNoWifi = (SwitchButton) findCachedView(R.id.sw_no_wifi);
        Intrinsics.checkExpressionValueIsNotNull(swNoWifi, "sw_no_wifi");
        // The stored value is applied before NoWifiToggleListener is attached below, so this
        // setChecked does not write the preference back.
        swNoWifi.setChecked(AppPreferences.isVideoNotWifi());
        // With no stored user, the three rows keep their layout visibility. With a user, non-VIP
        // hides the account, notification and log-out rows together, and VIP shows them together.
        if (AppPreferences.getUserBean() != null) {
            if (!AppPreferences.isVip()) {
                RelativeLayout rlAccount = (RelativeLayout) findCachedView(R.id.rl_account);
                Intrinsics.checkExpressionValueIsNotNull(rlAccount, "rl_account");
                rlAccount.setVisibility(View.GONE);
                RelativeLayout rlInform = (RelativeLayout) findCachedView(R.id.rl_inform);
                Intrinsics.checkExpressionValueIsNotNull(rlInform, "rl_inform");
                rlInform.setVisibility(View.GONE);
                TextView tvLogOut = (TextView) findCachedView(R.id.tv_log_out);
                Intrinsics.checkExpressionValueIsNotNull(tvLogOut, "tv_log_out");
                tvLogOut.setVisibility(View.GONE);
            } else {
                RelativeLayout rlAccount = (RelativeLayout) findCachedView(R.id.rl_account);
                Intrinsics.checkExpressionValueIsNotNull(rlAccount, "rl_account");
                rlAccount.setVisibility(View.VISIBLE);
                RelativeLayout rlInform = (RelativeLayout) findCachedView(R.id.rl_inform);
                Intrinsics.checkExpressionValueIsNotNull(rlInform, "rl_inform");
                rlInform.setVisibility(View.VISIBLE);
                TextView tvLogOut = (TextView) findCachedView(R.id.tv_log_out);
                Intrinsics.checkExpressionValueIsNotNull(tvLogOut, "tv_log_out");
                tvLogOut.setVisibility(View.VISIBLE);
            }
        }

        SwitchButton swWifi = (SwitchButton) findCachedView(R.id.sw_wifi);
        // Toggles of sw_wifi are handled by the shared listener that does nothing.
        swWifi.setOnCheckedChangeListener(NoOpWifiListener.INSTANCE);
        ((SwitchButton) findCachedView(R.id.sw_no_wifi)).setOnCheckedChangeListener(NoWifiToggleListener.INSTANCE);

        String language = ThemeUtils.getLocale().toString();
        Intrinsics.checkExpressionValueIsNotNull(language, "BaseSPManager.getLanguage().toString()");
        // Matches the locale string by hash code, then confirms with equals, so a different string
        // with the same hash sets nothing. Only zh_CN, zh_TW and en change tv_language; any other
        // locale leaves the layout's text.
        switch (language.hashCode()) {
            case 115861276:
                if (language.equals("zh_CN")) {
                    TextView tvLanguage = (TextView) findCachedView(R.id.tv_language);
                    Intrinsics.checkExpressionValueIsNotNull(tvLanguage, "tv_language");
                    tvLanguage.setText(this.getString(R.string.zh_CN));
                }
                break;
            case 115861812:
                if (language.equals("zh_TW")) {
                    TextView tvLanguage = (TextView) findCachedView(R.id.tv_language);
                    Intrinsics.checkExpressionValueIsNotNull(tvLanguage, "tv_language");
                    tvLanguage.setText(this.getString(R.string.zh_TW));
                }
                break;
            case 3241:
                if (language.equals("en")) {
                    TextView tvLanguage = (TextView) findCachedView(R.id.tv_language);
                    Intrinsics.checkExpressionValueIsNotNull(tvLanguage, "tv_language");
                    tvLanguage.setText(this.getString(R.string.english));
                }
        }

    }

    /**
     * Returns the lazily built view model. The first call runs VisitorLazyInit, and later calls
     * return that same instance with its single observer.
     */
    private final VisitorViewModel getVisitorViewModel() {
        Lazy lazy = visitorViewModel;
        KProperty property = delegatedProperties[0];
        return (VisitorViewModel) lazy.getValue();
    }

    /**
     * Kotlin property metadata for the visitorViewModel delegate, filled in the static block
     * below.
     */
    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl visitorViewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetActivity.class), "visitorViewModel", "getVisitorViewModel()Lcom/mivonex/gkd/user/VisitorViewModel;");
        Reflection.property1(visitorViewModelProperty);
        delegatedProperties = new KProperty[]{visitorViewModelProperty};
    }

    /**
     * Only sets up the lazy holder; no view model or observer exists until log out is tapped.
     */
    public SetActivity() {
        class VisitorLazyInit extends Lambda<VisitorViewModel> implements Function0<VisitorViewModel> {
            @Override
            public VisitorViewModel invoke() {
                VisitorViewModel viewModel = SetActivity.this.createViewModel(VisitorViewModel.class);
                // The activity is the lifecycle owner, so LiveData delivers results only while
                // this screen is active and drops the observer on destroy. Failed responses are
                // ignored and the screen stays open.
                viewModel.getResultLiveData().observe(SetActivity.this, new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<UserBean> response) {
                        if (response.isSuccess()) {
                            UserSessionHelper.onLogout(response.getData());
                            SetActivity.this.finish();
                        }

                    }
                });
                return viewModel;
            }

            VisitorLazyInit() {
                super(0);
            }
        }

        this.visitorViewModel = LazyKt.lazy(new VisitorLazyInit());
    }

    private final Lazy visitorViewModel;

    /**
     * Shared launcher, so callers write SetActivity.Companion.start(context).
     */
    public static final Launcher Companion = new Launcher();

    /**
     * Same memoizing lookup as in InformActivity. A miss calls findViewById, and a null result is
     * stored but looked up again next time because get returns null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
