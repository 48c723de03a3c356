/*
 * Shows account and security settings from the UserBean stored in AppPreferences and sends each
 * row tap to the matching screen. initialize fills the password, phone and email rows according to
 * which of phone and email the user has. click checks the same fields again when tapped to choose
 * between a change screen and a bind screen. Both read AppPreferences afresh instead of keeping
 * the user in a field, so a tap acts on the data stored at that moment. With no stored user, those
 * rows keep their layout text and taps on them do nothing.
 */
package com.mivonex.gkd.ui.settion;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.AccountPresenter;
import com.mivonex.gkd.ui.login.BandActivity;
import com.mivonex.gkd.ui.login.ChangePasswordActivity;
import com.mivonex.gkd.ui.login.ChangePhoneActivity;
import com.mivonex.gkd.ui.my.activity.DeviceActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 账号与安全
 *
 */
public final class AccountActivity extends ToolbarActivity<AccountPresenter> {

    /**
     * Static launcher; callers write AccountActivity.Companion.start(context).
     */
    public static final AccountActivity.Launcher Companion = new AccountActivity.Launcher(null);

    private HashMap viewCache;

    /**
     * Lazy view cache keyed by the boxed id. A null lookup is stored but reads back as a miss, so
     * it is repeated on each call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void click(View view) {
        // A non-null view that fails isNoMoreClick is ignored; a null view passes through to the
        // id checks.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        // The id is boxed so a null view stays distinct from any real id. With null, every test
        // below fails and the tap is ignored.
        Integer viewId;
        if (view != null) viewId = view.getId();
        else viewId = null;

        // Nested tests dispatch on the id. iv_back finishes, and tv_alter_password, tv_phone and
        // tv_email depend on the stored user. tv_cxiaoll opens CancellationAccountActivity and
        // layout_current_device opens DeviceActivity.
        if (viewId == null || viewId.intValue() != R.id.iv_back) {
            if (viewId == null || viewId.intValue() != R.id.tv_alter_password) {
                if (viewId == null || viewId.intValue() != R.id.tv_phone) {
                    if (viewId == null || viewId.intValue() != R.id.tv_email) {
                        if (viewId == null || viewId.intValue() != R.id.tv_cxiaoll) {
                            if (viewId != null && viewId.intValue() == R.id.layout_current_device) {
                                DeviceActivity.Companion.start(AccountActivity.this);
                            }
                        } else {
                            CancellationAccountActivity.Companion.start(AccountActivity.this);
                        }
                    } else {
                        // Email row: a user who has an email goes to ChangePhoneActivity in EMAIL
                        // mode, otherwise to BandActivity to bind one. The same launchers serve
                        // phone and email, told apart by the string argument.
                        UserBean userBean = AppPreferences.getUserBean();
                        if (userBean != null) {
                            if (!android.text.TextUtils.isEmpty(userBean.getEmail())) {
                                ChangePhoneActivity.Launcher.start(AccountActivity.this, "EMAIL");
                            } else {
                                BandActivity.Companion.start(AccountActivity.this, "EMAIL");
                            }
                        }
                    }

                } else {
                    // Mirrors the email row: an existing phone opens ChangePhoneActivity with
                    // PHONE, and a missing one opens BandActivity with PHONE. TextUtils.isEmpty
                    // counts both null and "" as missing.
                    UserBean userBean = AppPreferences.getUserBean();
                    if (userBean != null) {
                        if (!android.text.TextUtils.isEmpty(userBean.getPhone())) {
                            ChangePhoneActivity.Launcher.start(AccountActivity.this, "PHONE");
                        } else {
                            BandActivity.Companion.start(AccountActivity.this, "PHONE");
                        }
                    }
                }
            } else {
                UserBean userBean = AppPreferences.getUserBean();
                if (userBean != null) {
                    // Passes whichever contacts exist and null for the missing one. For example,
                    // phone set and email empty gives start(this, phone, null). A user with
                    // neither opens no screen.
                    if (!android.text.TextUtils.isEmpty(userBean.getPhone()) && !android.text.TextUtils.isEmpty(userBean.getEmail())) {
                        ChangePasswordActivity.Companion.start(AccountActivity.this, userBean.getPhone(), userBean.getEmail());
                    } else {
                        if (!android.text.TextUtils.isEmpty(userBean.getPhone())) {
                            ChangePasswordActivity.Companion.start(AccountActivity.this, userBean.getPhone(), null);
                        } else {
                            if (!android.text.TextUtils.isEmpty(userBean.getEmail())) {
                                ChangePasswordActivity.Companion.start(AccountActivity.this, null, userBean.getEmail());
                            }
                        }
                    }
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initialize() {
        // Three cases, checked in order. With both phone and email, every row is filled and the
        // password row reads has_been_set. With only a phone, the phone rows are filled and the
        // password and email rows are left alone. With only an email, the email rows are filled.
        // With neither, or no stored user, the layout text stays.
        UserBean userBean = AppPreferences.getUserBean();
        if (userBean != null) {
            if (!android.text.TextUtils.isEmpty(userBean.getPhone()) && !android.text.TextUtils.isEmpty(userBean.getEmail())) {
                // 密码
                TextView tvAlterPassword = (TextView) getCachedView(R.id.tv_alter_password);
                tvAlterPassword.setText(getString(R.string.has_been_set));
                // 邮箱地址
                TextView tvBandEmail = (TextView) getCachedView(R.id.tv_band_email);
                tvBandEmail.setText(userBean.getEmail());
                ((TextView) getCachedView(R.id.tv_band_email)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
                // 手机号
                TextView tvBankPhone = (TextView) getCachedView(R.id.tv_bank_phone);
                tvBankPhone.setText(userBean.getPhone());
                ((TextView) getCachedView(R.id.tv_bank_phone)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
                // 修改手机号
                TextView tvPhone = (TextView) getCachedView(R.id.tv_phone);
                tvPhone.setText(getString(R.string.change_phone));
                // 修改邮箱地址
                TextView tvEmail = (TextView) getCachedView(R.id.tv_email);
                tvEmail.setText(getString(R.string.change_email));
                // 手机号
                ((TextView) getCachedView(R.id.tv_bank_phone)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
                return;
            }
            // Reached only when phone or email is empty, so a non-empty phone here means the
            // phone-only case.
            if (!android.text.TextUtils.isEmpty(userBean.getPhone())) {
                TextView tvPhone = (TextView) getCachedView(R.id.tv_phone);
                tvPhone.setText(getString(R.string.change_phone));
                TextView tvBankPhone = (TextView) getCachedView(R.id.tv_bank_phone);
                tvBankPhone.setText(userBean.getPhone());
                ((TextView) getCachedView(R.id.tv_bank_phone)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
                return;
            }
            // Reached only when the phone is empty, so this is the email-only case.
            if (!android.text.TextUtils.isEmpty(userBean.getEmail())) {
                TextView tvEmail = (TextView) getCachedView(R.id.tv_email);
                tvEmail.setText(getString(R.string.change_email));
                TextView tvBandEmail = (TextView) getCachedView(R.id.tv_band_email);
                tvBandEmail.setText(userBean.getEmail());
                ((TextView) getCachedView(R.id.tv_band_email)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_security;
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, AccountActivity.class);
            // setFlags replaces any other flags. If an AccountActivity is already in the task, the
            // activities above it are cleared so a second copy does not stack on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

}
