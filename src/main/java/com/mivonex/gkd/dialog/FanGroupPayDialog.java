/*
 * Bottom dialog that lets the user pick a week, month or quarter renewal for a fan group, then
 * opens a diamond payment dialog for it. Callers set the group id and the three diamond prices
 * through chained setters before showing it. initViews draws the prices and the balance title,
 * selects week, observes the money view model and then asks it for account data. A successful
 * reply enables the confirm button and refreshes the stored and shown balance; a failed one
 * disables the button. Confirm notifies the PaymentListener, opens DiamondsPayDialog for the
 * selected period and closes this dialog.
 */
package com.mivonex.gkd.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.manager.NetConnectManager;
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.money.AccountBean;
import com.mivonex.gkd.ui.money.viewmodel.MyMoneyViewModel;
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog;
import com.mivonex.gkd.utils.AppPreferences;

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
 * Bottom dialog for renewing a fan group with diamonds, by week, month or quarter.
 */
public final class FanGroupPayDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Passed unchanged to the payment dialog; it is 0 unless setFanGroupId ran.
     */
    private long fanGroupId;
    private String title;//标题
    private int monthDiamonds;//钻石
    private int quarterDiamonds;//钻石
    /**
     * Told on confirm, with true, before the payment dialog opens; a null listener is skipped.
     */
    private FanGroupPayDialog.PaymentListener paymentListener;
    private int weekDiamonds;//钻石
    /**
     * 1 is week, 2 is month and 3 is quarter; the value is -1 until initViews selects week. It
     * decides both the highlighted row and the price passed on confirm.
     */
    private int selectedPeriod = -1;
    private final Lazy viewModel;
    /**
     * Holds the Kotlin property reference for the lazy view model delegate, built once in the
     * static block.
     */
    static final KProperty[] propertyDelegates;

    static {
        KProperty[] properties = new KProperty[1];
        // The reference names myMoneyViewModel and its getter signature, so the delegate can be
        // described as a Kotlin property.
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FanGroupPayDialog.class), "myMoneyViewModel",
                "getMyMoneyViewModel()Lcom/mivonex/gkd/ui/money/viewmodel/MyMoneyViewModel;");
        Reflection.property1(viewModelProperty);
        properties[0] = viewModelProperty;
        propertyDelegates = properties;
        new FanGroupPayDialog.Companion(null);
    }

    public FanGroupPayDialog() {
        // Creates the view model lazily on first access
        final class ViewModelInitializer extends Lambda<MyMoneyViewModel> implements Function0<MyMoneyViewModel> {
            @Override
            public final MyMoneyViewModel invoke() {
                return new ViewModelProvider(FanGroupPayDialog.this).get(MyMoneyViewModel.class);
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        // The view model is not created here. LazyKt.lazy runs the initializer once, on first
        // access, and caches the result, which is scoped to this fragment through
        // ViewModelProvider(this).
        viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fan_group_pay;
    }

    /**
     * Every use of the view model goes through this getter, so it is built the first time
     * initViews reaches it.
     */
    private final MyMoneyViewModel getMyMoneyViewModel() {
        Lazy lazy = viewModel;
        KProperty property = propertyDelegates[0];
        return (MyMoneyViewModel) lazy.getValue();
    }

    /**
     * Makes the window transparent, anchored to the bottom and full width, with a height that
     * follows the layout. The animation is always applied here, unlike in dialogs that check
     * isAnimated.
     */
    @Override
    protected void configureWindow(Window window) {
        Intrinsics.checkParameterIsNotNull(window, "window");
        // A fully transparent window background, so only the layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getAttributes().windowAnimations = R.style.dialogAnim;
        window.setAttributes(attributes);
    }

    @Override
    public void initViews() {
        // Confirm and the three period rows share this class's onClick, which tells them apart by
        // view id.
        MaterialButton btnSure = (MaterialButton)getViewById(R.id.bt_sure);
        btnSure.setOnClickListener(this);
        RelativeLayout rlWeek = (RelativeLayout)getViewById(R.id.rl_week);
        rlWeek.setOnClickListener(this);
        RelativeLayout rlMonth = (RelativeLayout)getViewById(R.id.rl_month);
        rlMonth.setOnClickListener(this);
        RelativeLayout rlQuarter = (RelativeLayout)getViewById(R.id.rl_quarter);
        rlQuarter.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView)getViewById(R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tv_title");
            tvTitle.setText(title);
        }

        // The title shows the stored diamond balance from AppPreferences; with no stored user, the
        // format argument is null.
        TextView tvTitle = (TextView)getViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tv_title");
        Object[] formatArgs = new Object[1];
        UserBean userBean = AppPreferences.getUserBean();
        formatArgs[0] = userBean != null ? userBean.getMyVirtualAmount() : null;
        tvTitle.setText(getString(R.string.gkd_mine_fan_group_renew_over, formatArgs));
        TextView tvWeekPrice = (TextView)getViewById(R.id.tv_week_price);
        Intrinsics.checkExpressionValueIsNotNull(tvWeekPrice, "tv_week_price");
        // Each price line formats the value given to the matching setter; for example,
        // setMonthDiamonds(300) puts 300 into the month line.
        tvWeekPrice.setText(getString(R.string.gkd_mine_fan_group_renew_pay_diamond, weekDiamonds));
        TextView tvMonthPrice = (TextView)getViewById(R.id.tv_month_price);
        Intrinsics.checkExpressionValueIsNotNull(tvMonthPrice, "tv_month_price");
        tvMonthPrice.setText(getString(R.string.gkd_mine_fan_group_renew_pay_diamond, monthDiamonds));
        TextView tvQuarterPrice = (TextView)getViewById(R.id.tv_quarter_price);
        Intrinsics.checkExpressionValueIsNotNull(tvQuarterPrice, "tv_quarter_price");
        tvQuarterPrice.setText(getString(R.string.gkd_mine_fan_group_renew_pay_diamond, quarterDiamonds));
        // Week is preselected, so confirm always has a period even if the user taps no row.
        selectedPeriod = 1;
        updatePeriodSelection(selectedPeriod);
        // Registered before the request below is made, and bound to this fragment as lifecycle
        // owner, so updates stop when it is destroyed.
        getMyMoneyViewModel().getResultLiveData().observe(this,new Observer<BaseResponse<AccountBean>>() {
            @Override
            public void onChanged(BaseResponse<AccountBean> it) {
                 // A successful reply enables confirm and a failed one disables it, so after a
                 // failure confirm stays off until a later success.
                 if(it.isSuccess()) {
                     MaterialButton btnSure = (MaterialButton)getViewById(R.id.bt_sure);
                     Intrinsics.checkExpressionValueIsNotNull(btnSure, "bt_sure");
                     btnSure.setEnabled(true);
                     if (it != null) {
                         AccountBean data = it.getData();
                         if (data != null) {
                             // Only a non-null data object with a non-null amount updates the
                             // balance. Otherwise the button is enabled but the title keeps its
                             // earlier value.
                             Number virtualAmount = data.getVirtualAmount();
                             if (virtualAmount != null) {
                                 double amount = virtualAmount.doubleValue();
                                 UserBean user = AppPreferences.getUserBean();
                                 if (user != null) {
                                     // The balance is truncated to a whole number before it is
                                     // stored; for example, 152.8 becomes 152.
                                     user.setMyVirtualAmount((long)amount);
                                 }

                                 // The title is redrawn from the stored user, so it shows the
                                 // value just written.
                                 TextView tv_title = (TextView)getViewById(R.id.tv_title);
                                 Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
                                 FanGroupPayDialog fragment = FanGroupPayDialog.this;
                                 Object[] formatArgs = new Object[1];
                                 UserBean currentUser = AppPreferences.getUserBean();
                                 formatArgs[0] = currentUser != null ? currentUser.getMyVirtualAmount() : null;
                                 tv_title.setText(fragment.getString(R.string.gkd_mine_fan_group_renew_over, formatArgs));
                             }
                         }
                     }
                 }else {
                     MaterialButton btnSure = (MaterialButton)getViewById(R.id.bt_sure);
                     Intrinsics.checkExpressionValueIsNotNull(btnSure, "bt_sure");
                     btnSure.setEnabled(false);
                 }
            }
        });
        // Starts the account request; its result arrives through the observer registered above.
        getMyMoneyViewModel().getMyMoneyInfo();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "view");
        switch (v.getId()) {
            case R.id.bt_sure:
                // Without a network connection, only a toast is shown and the dialog stays open.
                if (NetConnectManager.Companion.getInstance().getNetworkConnected()) {
                    FanGroupPayDialog.PaymentListener paymentListener = this.paymentListener;
                    if (paymentListener != null) {
                        // The listener gets true before any payment dialog exists, so the flag
                        // reflects the confirm tap rather than a finished payment.
                        paymentListener.onResult(this, true);
                    }

                    // Uses the period selected on screen, which is week unless month or quarter
                    // was tapped.
                    submitPayment(selectedPeriod);
                } else {
                    ToastUtils.showShort(getString(R.string.base_no_network));
                }
                break;
            case R.id.rl_month:
                selectedPeriod = 2;
                updatePeriodSelection(selectedPeriod);
                break;
            case R.id.rl_quarter:
                selectedPeriod = 3;
                updatePeriodSelection(selectedPeriod);
                break;
            case R.id.rl_week:
                selectedPeriod = 1;
                updatePeriodSelection(selectedPeriod);
                break;
        }
    }

    /**
     * Each price setter returns this for chaining and must run before initViews, which is where
     * the prices are drawn.
     */
    public final FanGroupPayDialog setWeekDiamonds(int weekPrice) {
        this.weekDiamonds = weekPrice;
        return this;
    }

    public final FanGroupPayDialog setMonthDiamonds(int monthPrice) {
        this.monthDiamonds = monthPrice;
        return this;
    }

    public final FanGroupPayDialog setQuarterDiamonds(int quarterPrice) {
        this.quarterDiamonds = quarterPrice;
        return this;
    }

    public final FanGroupPayDialog setFanGroupId(long fanGroupId) {
        this.fanGroupId = fanGroupId;
        return this;
    }

    /**
     * Marks the chosen row's marker with one drawable and the other two with another; values
     * outside 1 to 3 change nothing.
     */
    private final void updatePeriodSelection(int selectedPeriod) {
        switch (selectedPeriod) {
            case 1:
                TextView text_week = (TextView)getViewById(R.id.textview_week);
                text_week.setBackgroundResource(R.drawable.release_2_0icon_pic_gouxuan);
                TextView text_month = (TextView)getViewById(R.id.textview_month);
                text_month.setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                TextView text_quarter = (TextView)getViewById(R.id.textview_quarter);
                text_quarter.setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                break;
            case 2:
                TextView text_week2 = (TextView)getViewById(R.id.textview_week);
                text_week2.setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                TextView text_month2 = (TextView)getViewById(R.id.textview_month);
                text_month2.setBackgroundResource(R.drawable.release_2_0icon_pic_gouxuan);
                TextView text_quarter2 = (TextView)getViewById(R.id.textview_quarter);
                text_quarter2.setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                break;
            case 3:
                TextView text_week3 = (TextView)getViewById(R.id.textview_week);
                text_week3.setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                TextView text_month3 = (TextView)getViewById(R.id.textview_month);
                text_month3.setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                TextView text_quarter3 = (TextView)getViewById(R.id.textview_quarter);
                text_quarter3.setBackgroundResource(R.drawable.release_2_0icon_pic_gouxuan);
        }

    }

    /**
     * Opens DiamondsPayDialog through the host activity's support fragment manager. It passes 3,
     * the group id, the period code and that period's price as a string. For example, month with
     * monthDiamonds 300 gives newFansGroupsInstance(3, fanGroupId, 2, "300").
     */
    private final void submitPayment(int selectedPeriod) {
          FragmentActivity activity;
        switch(selectedPeriod) {
            case 1:
                activity = getActivity();
                if (activity != null) {
                    FragmentActivity hostActivity = activity;
                    FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        FragmentManager fragmentManager = supportFragmentManager;
                        // Cast to BaseBottomSheetDialogFragment so it can be shown with the host's
                        // fragment manager under the tag DiamondsPayDialog.
                        BaseBottomSheetDialogFragment fg = (BaseBottomSheetDialogFragment)DiamondsPayDialog.Companion.newFansGroupsInstance(3, fanGroupId, 1, weekDiamonds + "");
                        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "it");
                        fg.show(fragmentManager, "DiamondsPayDialog");
                    }
                }
                break;
            case 2:
                activity = getActivity();
                if (activity != null) {
                    FragmentActivity hostActivity = activity;
                    FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        FragmentManager fragmentManager= supportFragmentManager;
                        BaseBottomSheetDialogFragment fg1 = (BaseBottomSheetDialogFragment)DiamondsPayDialog.Companion.newFansGroupsInstance(3, fanGroupId, 2, monthDiamonds + "");
                        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "it");
                        fg1.show(fragmentManager, "DiamondsPayDialog");
                    }
                }

                break;
            case 3:
                activity = getActivity();
                if (activity != null) {
                    FragmentActivity hostActivity = activity;
                    FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        FragmentManager fragmentManager = supportFragmentManager;
                        BaseBottomSheetDialogFragment fg2 = (BaseBottomSheetDialogFragment)DiamondsPayDialog.Companion.newFansGroupsInstance(3, fanGroupId, 3, quarterDiamonds + "");
                        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "it");
                        fg2.show(fragmentManager, "DiamondsPayDialog");
                    }
                }
        }

        // Reached for every period, and also when no activity is attached or the period is outside
        // 1 to 3, so this dialog closes even if no payment dialog opened.
        this.dismiss();
    }

    private HashMap viewCache;

    /**
     * Finds a view in the dialog's root view, caching the result by id.
     */
    public View getViewById(int id) {
        // Returns null while the fragment has no root view. A null lookup result is cached but,
        // being null, triggers a new search on the next call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (null == root) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * The view cache is emptied after the view is destroyed, so later lookups search the new
     * hierarchy instead of returning old views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    /**
     * Receives this dialog and a flag; within this class it is called only with true, on confirm
     * with a network connection.
     */
    public interface PaymentListener {
        void onResult(FanGroupPayDialog payDialog, Boolean isSuccess);
    }


    /**
     * Holds no members besides its constructors. The marker constructor only forwards to the
     * private one, and the static block creates one instance.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
