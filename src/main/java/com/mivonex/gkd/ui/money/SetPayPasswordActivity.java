/*
 * Collects a new payment password in two entries on one PayPassView and submits it through the
 * view model once both entries match. The step field switches the view from the first entry to
 * confirmation, and firstPassword keeps the first value for comparison with the second. The
 * submitted value is an MD5 of the password followed by the pay account id. It is sent with mode
 * "1" when a phone extra was supplied and "2" otherwise, together with the code extra. Success
 * shows a toast and finishes with RESULT_OK after a short delay; failure shows the server message.
 * The companion starts the screen for a result.
 */
package com.mivonex.gkd.ui.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.bigimageviewpager.util.crypto.Md5Util;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.widget.PayPassView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

/**
 * 设置支付密码
 */
public final class SetPayPasswordActivity extends ToolbarActivity<BasePresenter> {
    static final KProperty[] delegatedProperties;
    public static final Companion Companion;

    private final Lazy payViewModel$delegate;

    /**
     * Value from the first entry; while step is 1, each later entry is compared against it.
     */
    private String firstPassword;
    /**
     * 0 while waiting for the first entry and 1 once confirmation is being collected; it is never
     * reset, so after a mismatch the user stays on confirmation.
     */
    private int step;
    /**
     * Only its presence matters: a non-null value selects mode "1" when the password is submitted.
     */
    private String phone;
    private String code;
    private HashMap<Integer, View> viewCache;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SetPayPasswordActivity.class), "payPasswordViewModel",
                "getPayPasswordViewModel()Lcom/mivonex/gkd/pay/viewmodel/PayPasswordViewModel;");
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
        Companion = new Companion(null);
    }

    public SetPayPasswordActivity() {
        // Lazily creates the view model on first access
        final class PayViewModelInitializer extends Lambda<PayPasswordViewModel> implements Function0<PayPasswordViewModel> {
            @Override
            public final PayPasswordViewModel invoke() {
                return SetPayPasswordActivity.this.createViewModel(PayPasswordViewModel.class);
            }

            PayViewModelInitializer() {
                super(0);
            }
        }
        this.payViewModel$delegate = LazyKt.lazy(new PayViewModelInitializer());
    }

    private final PayPasswordViewModel getPayViewModel() {
        Lazy lazy = this.payViewModel$delegate;
        KProperty property = delegatedProperties[0];
        return (PayPasswordViewModel) lazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    protected void initialize() {
        // Extras are read under the same keys that the companion's start writes: PHONE, EMAIL and
        // code.
        this.phone = getIntent().getStringExtra("PHONE");
        getIntent().getStringExtra("EMAIL");
        this.code = getIntent().getStringExtra("code");

        // Registered before the listener can submit, so the results of setPassword reach this
        // observer.
        getPayViewModel().setPayPassLiveData().observe(this, new Observer<BaseResponse<String>>() {
            @Override
            public final void onChanged(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    ToastUtils.showShort(SetPayPasswordActivity.this
                            .getString(R.string.after_changing_the_payment_password));
                    ((PayPassView) SetPayPasswordActivity.this.findViewCached(R.id.pay_View)).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            SetPayPasswordActivity.this.setResult(RESULT_OK);
                            SetPayPasswordActivity.this.finish();
                        }
                    }, 300L);
                } else {
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
        ((PayPassView) findViewCached(R.id.pay_View)).setStatus(false);
        ((PayPassView) findViewCached(R.id.pay_View))
                .setContext(getString(R.string.please_set_a_new_payment_password));
        ((PayPassView) findViewCached(R.id.pay_View)).setBottom(getString(R.string.gkd_next));

        PayPassView payPassView = (PayPassView) findViewCached(R.id.pay_View);
        payPassView.setPayClickListener(new PayPassView.PayClickListener() {
            @Override
            public void onComplete(String password) {
                // Branching on step lets the same onComplete callback serve both the first entry
                // and the confirmation.
                if (SetPayPasswordActivity.this.step == 0) {
                    // First entry: remember it and ask for confirmation
                    ((PayPassView) SetPayPasswordActivity.this.findViewCached(R.id.pay_View))
                            .setContext(SetPayPasswordActivity.this
                                    .getString(R.string.enter_the_payment_password_again));
                    ((PayPassView) SetPayPasswordActivity.this.findViewCached(R.id.pay_View))
                            .setBottom(SetPayPasswordActivity.this.getString(R.string.gkd_sure));
                    SetPayPasswordActivity.this.firstPassword = password;
                    SetPayPasswordActivity.this.step = 1;
                    ((PayPassView) SetPayPasswordActivity.this.findViewCached(R.id.pay_View)).clearPassword();
                } else if (Intrinsics.areEqual(SetPayPasswordActivity.this.firstPassword,
                        password)) {
                    // Both entries match at this point. For example, password 123456 with account
                    // id A42 is hashed as the string 123456A42.
                    if (SetPayPasswordActivity.this.phone != null) {
                        SetPayPasswordActivity.this.getPayViewModel()
                                .setPassword(Md5Util.md5(password + AppPreferences.getPayAccountId()), "1",
                                        SetPayPasswordActivity.this.code);
                    } else {
                        SetPayPasswordActivity.this.getPayViewModel()
                                .setPassword(Md5Util.md5(password + AppPreferences.getPayAccountId()), "2",
                                        SetPayPasswordActivity.this.code);
                    }
                } else {
                    // A mismatch only shows a toast; firstPassword and step are kept, so the next
                    // entry is compared with the same first value.
                    ToastUtils.showShort(SetPayPasswordActivity.this
                            .getString(R.string.the_password_is_inconsistent));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling finishes the screen without setting a result.
                SetPayPasswordActivity.this.finish();
            }
        });
    }

    /**
     * Looks up a view by id, caching the result.
     */
    public View findViewCached(int id) {
        // The cache map is created on the first lookup; as in the lookup below, a null result is
        // looked up again on later calls.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * 设置支付密码
         */
        public static void start$default(Companion companion, Activity activity, String code, String phone, String email, int requestCode, int mask, Object marker) {
            // Bits in mask mark omitted arguments: 4 for phone, 8 for email, 16 for requestCode.
            // For example, mask 20 nulls phone and sets requestCode to 0 but keeps email.
            if ((mask & 4) != 0) {
                phone = null;
            }
            if ((mask & 8) != 0) {
                email = null;
            }
            if ((mask & 16) != 0) {
                requestCode = 0;
            }
            companion.start(activity, code, phone, email, requestCode);
        }

        /**
         * code must be non-null, while phone and email may be null and are still written as
         * extras; requestCode goes to startActivityForResult.
         */
        public final void start(Activity activity, String code, String phone, String email, int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(code, "code");
            Intent intent = new Intent(activity, SetPayPasswordActivity.class);
            intent.putExtra("PHONE", phone);
            intent.putExtra("EMAIL", email);
            intent.putExtra("code", code);
            activity.startActivityForResult(intent, requestCode);
        }

        private Companion() {
        }
    }
}
