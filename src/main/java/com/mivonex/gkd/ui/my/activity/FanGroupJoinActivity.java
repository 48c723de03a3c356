/*
 * Runs the screen for joining a fan group. On start it registers with EventBus, reads the "data"
 * id from the launching intent and asks UpperViewModel to check that id; the view model is created
 * lazily, so its LiveData observer is attached by that first request. Each successful response
 * flows through dispatchCheckResult into applyCheckResult, which stores it, fills in the week,
 * month and quarter prices, and switches between plain prices and discounted first-recharge
 * prices. Tapping a period row records it in selectedPeriod, and the confirm button opens
 * DiamondsPayDialog with that period's price. A FansGroupsStatusEvent with pay status 3 opens
 * FanGroupMemberActivity and closes this screen, while an API error restores the placeholder
 * prices and disables confirm.
 */
package com.mivonex.gkd.ui.my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.manager.NetConnectManager;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.upper.FansGroupCheckBodyBean;
import com.mivonex.gkd.bean.upper.FansGroupCheckResultBean;
import com.mivonex.gkd.bean.upper.FansGroupsConfDTO;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.event.FansGroupsStatusEvent;
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel;
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog;
import com.mivonex.gkd.utils.NumberUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加入粉丝团页面
 */
public final class FanGroupJoinActivity extends ToolbarActivity<BasePresenter2> implements View.OnClickListener {
    /**
     * Holds one property reference for the lazily built view model, filled in the static
     * initializer; getUpperViewModel reads entry 0.
     */
    static final KProperty[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Built in the constructor. Its initializer runs on the first getUpperViewModel call, creating
     * the view model and subscribing to its fan group info.
     */
    private final Lazy upperViewModelLazy;
    /**
     * Last result passed to applyCheckResult. It stays null until the first successful response,
     * and confirm does nothing while it or its config is null.
     */
    private FansGroupCheckResultBean checkResult;
    /**
     * Id read from the "data" extra and later passed to FanGroupMemberActivity after a status 3
     * event.
     */
    private Long dataId;
    /**
     * The week, month and season prices below hold discounted diamond amounts, computed only in
     * first-recharge mode. showPayDialog sends them instead of the config card prices while
     * firstRechargeEnabled is true.
     */
    private int weekPrice;
    private int monthPrice;
    private int seasonPrice;
    /**
     * True only when the result reports first recharge and its config is enabled. It decides which
     * price layout is visible and which prices go to the pay dialog.
     */
    private boolean firstRechargeEnabled;
    /**
     * Set to 1 for the week row, 2 for month and 3 for quarter. It is -1 only until initViews
     * selects 1.
     */
    private int selectedPeriod = -1;
    /**
     * Multiplier for first-recharge prices. It stays 1.0, meaning no discount, unless a rate from
     * 1 to 100 arrives; for example, 80 gives 0.8.
     */
    private double discountRate = 1.0d;
    /**
     * Maps view ids to the views found by findCachedView. It is created on first use.
     */
    private HashMap viewCache;

    /**
     * Body of the lazy view model. It builds UpperViewModel through createViewModel and wires its
     * fan group info LiveData to this activity before returning it, so the observer is in place
     * before requestFanGroupCheck first calls postFansGroupInfo.
     */
    private final class UpperViewModelInitializer extends Lambda<UpperViewModel> implements Function0<UpperViewModel> {
        UpperViewModelInitializer() {
            // Arity 0, matching Function0.
            super(0);
        }

        @Override
        public final UpperViewModel invoke() {
            UpperViewModel upperViewModel = FanGroupJoinActivity.this.createViewModel(UpperViewModel.class);
            // The activity is the lifecycle owner here. LiveData therefore delivers only while the
            // activity is at least started, and drops this observer when the activity is
            // destroyed.
            upperViewModel.getMFansGroupInfoLiveData().observe(FanGroupJoinActivity.this, new Observer<BaseResponse<FansGroupCheckResultBean>>() {
                @Override
                public final void onChanged(BaseResponse<FansGroupCheckResultBean> baseResponse) {
                    // Failed responses and responses without data are ignored, so the screen keeps
                    // whatever it showed before.
                    if (baseResponse.isSuccess() && baseResponse.getData() != null && baseResponse != null) {
                        FansGroupCheckResultBean fansGroupCheckResultBean = (FansGroupCheckResultBean) baseResponse.getData();
                        if (fansGroupCheckResultBean != null) {
                            dispatchCheckResult(FanGroupJoinActivity.this, fansGroupCheckResultBean);
                        }
                    }
                }
            });
            // The Lazy caches this instance, so later calls reuse it and the observer is added
            // only once.
            return upperViewModel;
        }
    }

    @Override
    protected void initialize() {
        // Registering first lets a pay status event posted while the screen is open reach
        // onFansGroupsStatusEvent; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        // Starting the request also creates the view model. initViews then sets the default title
        // and placeholder prices, disables confirm and preselects the week row.
        requestFanGroupCheck();
        this.initViews();
    }

    /**
     * After the base handling, a failed request leaves no valid prices, so the plain price texts
     * go back to "-" and confirm is disabled.
     */
    @Override
    public void onApiException(ApiException apiException) {
        super.onApiException(apiException);
        this.resetPriceTexts();
    }

    /**
     * Routes clicks by view id. Back closes the screen, confirm opens payment, and each period row
     * stores its period number and moves the check mark.
     */
    @Override
    public void onClick(View view) {
        // Ignore repeated clicks in quick succession
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        // The id is boxed, so a null view gives null. Null fails every id comparison below, and
        // the click does nothing.
        Integer n = view != null ? view.getId() : null;
        if (n == null || n != R.id.iv_back) {
            if (n == null || n != R.id.bt_sure) {
                if (n == null || n != R.id.rl_pay_week) {
                    if (n == null || n != R.id.rl_pay_month) {
                        if (n != null && n == R.id.rl_pay_quarter) {
                            this.selectedPeriod = 3;
                            this.selectPeriodTab(3);
                        }
                    } else {
                        this.selectedPeriod = 2;
                        this.selectPeriodTab(2);
                    }
                } else {
                    this.selectedPeriod = 1;
                    this.selectPeriodTab(1);
                }
            } else {
                // Confirm needs a network connection; offline, it only shows a toast. Online, it
                // also needs a stored result with a config, and without one the tap is silently
                // ignored.
                if (NetConnectManager.Companion.getInstance().getNetworkConnected()) {
                    FansGroupCheckResultBean fansGroupCheckResultBean = this.checkResult;
                    if (fansGroupCheckResultBean != null) {
                        FansGroupsConfDTO fansGroupsConfDTO = fansGroupCheckResultBean != null ? fansGroupCheckResultBean.getFansGroupsConfDTO() : null;
                        if (fansGroupsConfDTO != null) {
                            // selectedPeriod is already 1 after initViews, so the dialog opens for
                            // the week period unless another row was picked.
                            this.showPayDialog(this.selectedPeriod);
                        }
                    }
                } else {
                    ToastUtils.Companion.showShort(this.getString(R.string.base_no_network));
                }
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super means no event is delivered once the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Only pay status 3 acts: it opens
     * FanGroupMemberActivity with 1, the stored dataId and null, then finishes this screen. Any
     * other status, including null, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFansGroupsStatusEvent(FansGroupsStatusEvent fansGroupsStatusEvent) {
        Integer payStatusType = fansGroupsStatusEvent.getPayStatusType();
        if (payStatusType != null && payStatusType == 3) {
            FanGroupMemberActivity.Companion.start(this, 1, dataId, null);
            this.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_group_join;
    }

    /**
     * Applies one check result. With no config, it shows the default title and placeholder prices
     * with confirm disabled, and stops. Otherwise it enables confirm, picks first-recharge or
     * plain mode, and fills prices only for that mode. The other mode's views are hidden by
     * setFirstRechargeMode, so they are left unchanged.
     */
    @SuppressLint(value = {"StringFormatInvalid", "SetTextI18n"})
    private final void applyCheckResult(FansGroupCheckResultBean fansGroupCheckResultBean) {
        boolean z = false;
        // The result is stored before the config check. A result with a null config is therefore
        // kept, and confirm later finds no config and does nothing.
        this.checkResult = fansGroupCheckResultBean;
        if (fansGroupCheckResultBean.getFansGroupsConfDTO() == null) {
            TextView textView = (TextView) this.findCachedView(R.id.tv_fan_group_join_name);
            textView.setText((CharSequence) this.getString(R.string.gkd_fan_group_member_title));
            this.resetPriceTexts();
            return;
        }
        // Both conditions must hold; a first-recharge result whose config is not enabled leaves z
        // false and uses plain mode.
        if (fansGroupCheckResultBean.isFirstRecharge()) {
            FansGroupsConfDTO fansGroupsConfDTO = fansGroupCheckResultBean.getFansGroupsConfDTO();
            z = fansGroupsConfDTO.isEnable();
        }
        this.firstRechargeEnabled = z;
        // An empty or null nickname falls back to the generic member title; otherwise the name is
        // formatted into the join title.
        if (TextUtils.isEmpty((CharSequence) fansGroupCheckResultBean.getNickName())) {
            TextView textView = (TextView) this.findCachedView(R.id.tv_fan_group_join_name);
            textView.setText((CharSequence) this.getString(R.string.gkd_fan_group_member_title));
        } else {
            TextView textView = (TextView) this.findCachedView(R.id.tv_fan_group_join_name);
            textView.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_join, fansGroupCheckResultBean.getNickName()));
        }
        // Confirm is enabled here because a config exists; resetPriceTexts is what disables it
        // again.
        Button sureButton = (MaterialButton) this.findCachedView(R.id.bt_sure);
        sureButton.setEnabled(true);
        this.setFirstRechargeMode(this.firstRechargeEnabled);
        if (this.firstRechargeEnabled) {
            // The rate arrives as a whole percentage.
            int n = fansGroupCheckResultBean.getFirstRechargeDiscountRate();
            // Only a rate between 1 and 100 percent is applied as a discount
            try {
                // downTo(100, 1) covers 100 down to 1 inclusive. A rate of 85 gives 0.85 and 100
                // gives 1.0, while 0 or 120 fall back to 1.0, so the full price is charged.
                this.discountRate = CollectionsKt.contains(RangesKt.downTo(100, 1), Integer.valueOf(n)) ? NumberUtils.divide(n, 100.0d, 2) : 1.0d;
            } catch (IllegalAccessException e) {
                // divide throws only for a scale below 1, never for the 2 passed here
                throw new IllegalStateException(e);
            }
            FansGroupsConfDTO fansGroupsConfDTO = fansGroupCheckResultBean.getFansGroupsConfDTO();
            // Each card price goes through calcDiscountPrice. At rate 0.85, a week card of 60
            // becomes ceil(51.0) = 51, and a month card of 199 becomes ceil(169.15) = 170.
            this.weekPrice = this.calcDiscountPrice(fansGroupsConfDTO != null ? Integer.valueOf(fansGroupsConfDTO.getWeeksCard()) : null, this.discountRate);
            fansGroupsConfDTO = fansGroupCheckResultBean.getFansGroupsConfDTO();
            this.monthPrice = this.calcDiscountPrice(fansGroupsConfDTO != null ? Integer.valueOf(fansGroupsConfDTO.getMonthCard()) : null, this.discountRate);
            fansGroupsConfDTO = fansGroupCheckResultBean.getFansGroupsConfDTO();
            this.seasonPrice = this.calcDiscountPrice(fansGroupsConfDTO != null ? Integer.valueOf(fansGroupsConfDTO.getSeasonCard()) : null, this.discountRate);
            Button button = (MaterialButton) this.findCachedView(R.id.bt_sure);
            fansGroupsConfDTO = fansGroupCheckResultBean.getFansGroupsConfDTO();
            // In this mode, the button label comes from the config's first text rather than a
            // string resource.
            button.setText((CharSequence) (fansGroupsConfDTO != null ? fansGroupsConfDTO.getFirstText() : null));
            TextView textView2 = (TextView) this.findCachedView(R.id.tv_week_original_price);
            textView2.getPaint().setAntiAlias(true);
            textView2 = (TextView) this.findCachedView(R.id.tv_week_original_price);
            // 17 combines Paint.ANTI_ALIAS_FLAG (1) and Paint.STRIKE_THRU_TEXT_FLAG (16), so the
            // original prices are struck through. setPaintFlags replaces all flags, so the
            // anti-alias setting made just before survives only because flag 1 is in the mask.
            textView2.setPaintFlags(17);
            textView2 = (TextView) this.findCachedView(R.id.tv_month_original_price);
            textView2.getPaint().setAntiAlias(true);
            textView2 = (TextView) this.findCachedView(R.id.tv_month_original_price);
            textView2.setPaintFlags(17);
            textView2 = (TextView) this.findCachedView(R.id.tv_quarter_original_price);
            textView2.getPaint().setAntiAlias(true);
            textView2 = (TextView) this.findCachedView(R.id.tv_quarter_original_price);
            textView2.setPaintFlags(17);
            TextView textView3 = (TextView) this.findCachedView(R.id.tv_week_discount_price);
            // The discounted amounts use the first-recharge string. The struck-through views below
            // show the undiscounted card values with the original-price string.
            textView3.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond_first, Integer.valueOf(this.weekPrice)));
            textView2 = (TextView) this.findCachedView(R.id.tv_month_discount_price);
            textView2.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond_first, Integer.valueOf(this.monthPrice)));
            textView2 = (TextView) this.findCachedView(R.id.tv_quarter_discount_price);
            textView2.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond_first, Integer.valueOf(this.seasonPrice)));
            textView2 = (TextView) this.findCachedView(R.id.tv_week_original_price);
            // A null config would pass null as the format argument; it is non-null on this path,
            // because the method returned early otherwise.
            Object[] arrobject = new Object[1];
            FansGroupsConfDTO fansGroupsConfDTO2 = fansGroupCheckResultBean.getFansGroupsConfDTO();
            arrobject[0] = fansGroupsConfDTO2 != null ? Integer.valueOf(fansGroupsConfDTO2.getWeeksCard()) : null;
            textView2.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond_original, arrobject));
            textView2 = (TextView) this.findCachedView(R.id.tv_month_original_price);
            Object[] arrobject2 = new Object[1];
            FansGroupsConfDTO fansGroupsConfDTO3 = fansGroupCheckResultBean.getFansGroupsConfDTO();
            arrobject2[0] = fansGroupsConfDTO3 != null ? Integer.valueOf(fansGroupsConfDTO3.getMonthCard()) : null;
            textView2.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond_original, arrobject2));
            TextView textView4 = (TextView) this.findCachedView(R.id.tv_quarter_original_price);
            Object[] arrobject3 = new Object[1];
            FansGroupsConfDTO fansGroupsConfDTO4 = fansGroupCheckResultBean.getFansGroupsConfDTO();
            arrobject3[0] = fansGroupsConfDTO4 != null ? Integer.valueOf(fansGroupsConfDTO4.getSeasonCard()) : null;
            textView4.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond_original, arrobject3));
        } else {
            // Plain mode puts the join label on the button and writes the undiscounted card prices
            // into the plain text views that setFirstRechargeMode(false) made visible.
            Button button = (MaterialButton) this.findCachedView(R.id.bt_sure);
            button.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_join_fans));
            TextView textView5 = (TextView) this.findCachedView(R.id.tv_week);
            Object[] obj3 = new Object[1];
            FansGroupsConfDTO fansGroupsConfDTO5 = fansGroupCheckResultBean.getFansGroupsConfDTO();
            obj3[0] = fansGroupsConfDTO5 != null ? Integer.valueOf(fansGroupsConfDTO5.getWeeksCard()) : null;
            textView5.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond, obj3));
            TextView textView6 = (TextView) this.findCachedView(R.id.tv_month);
            Object[] obj4 = new Object[1];
            FansGroupsConfDTO fansGroupsConfDTO6 = fansGroupCheckResultBean.getFansGroupsConfDTO();
            obj4[0] = fansGroupsConfDTO6 != null ? Integer.valueOf(fansGroupsConfDTO6.getMonthCard()) : null;
            textView6.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond, obj4));
            TextView textView7 = (TextView) this.findCachedView(R.id.tv_quarter);
            Object[] obj5 = new Object[1];
            FansGroupsConfDTO fansGroupsConfDTO7 = fansGroupCheckResultBean.getFansGroupsConfDTO();
            obj5[0] = fansGroupsConfDTO7 != null ? Integer.valueOf(fansGroupsConfDTO7.getSeasonCard()) : null;
            textView7.setText((CharSequence) this.getString(R.string.gkd_mine_fan_group_renew_pay_diamond, obj5));
        }
    }

    /**
     * Reading the Lazy creates the view model on the first call and returns the same instance
     * afterwards.
     */
    private final UpperViewModel getUpperViewModel() {
        Lazy lazy = this.upperViewModelLazy;
        KProperty property = delegatedProperties[0];
        return (UpperViewModel) lazy.getValue();
    }

    /**
     * Reads the id, stores it, and posts a check request carrying the id as a decimal string; for
     * example, 1024 is sent as "1024".
     */
    private final void requestFanGroupCheck() {
        // A missing extra yields the default 0, which is then stored and sent as "0".
        Long l = this.getIntent().getLongExtra("data", 0L);
        this.dataId = l;
        if (l != null) {
            this.getUpperViewModel().postFansGroupInfo(new FansGroupCheckBodyBean(String.valueOf(l.longValue())));
        }
    }

    /**
     * Sets the state shown before any result arrives, then makes this activity the click listener
     * for back, the three period rows and confirm.
     */
    @SuppressLint(value = {"SetTextI18n"})
    private final void initViews() {
        TextView textView = (TextView) this.findCachedView(R.id.tv_fan_group_join_name);
        textView.setText((CharSequence) this.getString(R.string.gkd_fan_group_member_title));
        this.resetPriceTexts();
        // The week row is preselected so that confirm always has a period from 1 to 3 to pass to
        // showPayDialog.
        this.selectedPeriod = 1;
        this.selectPeriodTab(1);
        ((ImageView) this.findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rl_pay_week)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rl_pay_month)).setOnClickListener(this);
        ((RelativeLayout) this.findCachedView(R.id.rl_pay_quarter)).setOnClickListener(this);
        ((MaterialButton) this.findCachedView(R.id.bt_sure)).setOnClickListener(this);
    }

    /**
     * Runs before a result arrives, when a result has no config, and after an API error. Each
     * plain price reads "-" plus the diamond unit, and confirm is disabled. The discounted
     * first-recharge views are not touched.
     */
    @SuppressLint(value = {"SetTextI18n"})
    private final void resetPriceTexts() {
        TextView textView = (TextView) this.findCachedView(R.id.tv_week);
        textView.setText((CharSequence) ("-" + this.getString(R.string.pay_diamonds)));
        textView = (TextView) this.findCachedView(R.id.tv_month);
        textView.setText((CharSequence) ("-" + this.getString(R.string.pay_diamonds)));
        textView = (TextView) this.findCachedView(R.id.tv_quarter);
        textView.setText((CharSequence) ("-" + this.getString(R.string.pay_diamonds)));
        Button button = (MaterialButton) this.findCachedView(R.id.bt_sure);
        button.setEnabled(false);
    }

    /**
     * First-recharge mode hides the three plain price texts and shows the three discount layouts;
     * the other mode does the reverse, so only one set is visible at a time.
     */
    private final void setFirstRechargeMode(boolean bl) {
        if (bl) {
            TextView textView = (TextView) this.findCachedView(R.id.tv_week);
            textView.setVisibility(View.GONE);
            textView = (TextView) this.findCachedView(R.id.tv_month);
            textView.setVisibility(View.GONE);
            textView = (TextView) this.findCachedView(R.id.tv_quarter);
            textView.setVisibility(View.GONE);
            RelativeLayout relativeLayout = (RelativeLayout) this.findCachedView(R.id.relative_layout_week);
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout = (RelativeLayout) this.findCachedView(R.id.relative_layout_month);
            relativeLayout.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout2 = (RelativeLayout) this.findCachedView(R.id.relative_layout_quarter);
            relativeLayout2.setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) this.findCachedView(R.id.tv_week);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) this.findCachedView(R.id.tv_month);
            textView.setVisibility(View.VISIBLE);
            textView = (TextView) this.findCachedView(R.id.tv_quarter);
            textView.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) this.findCachedView(R.id.relative_layout_week);
            relativeLayout.setVisibility(View.GONE);
            RelativeLayout relativeLayout3 = (RelativeLayout) this.findCachedView(R.id.relative_layout_month);
            relativeLayout3.setVisibility(View.GONE);
            relativeLayout3 = (RelativeLayout) this.findCachedView(R.id.relative_layout_quarter);
            relativeLayout3.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the chosen period's label the checked drawable and the other two labels the unchecked
     * one. Values other than 1, 2 or 3 change nothing.
     */
    private final void selectPeriodTab(int n) {
        if (n != 1) {
            if (n != 2) {
                if (n == 3) {
                    ((TextView) this.findCachedView(R.id.textview_week)).setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                    ((TextView) this.findCachedView(R.id.textview_month)).setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                    ((TextView) this.findCachedView(R.id.textview_quarter)).setBackgroundResource(R.drawable.release_2_0icon_pic_gouxuan);
                }
            } else {
                ((TextView) this.findCachedView(R.id.textview_week)).setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
                ((TextView) this.findCachedView(R.id.textview_month)).setBackgroundResource(R.drawable.release_2_0icon_pic_gouxuan);
                ((TextView) this.findCachedView(R.id.textview_quarter)).setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
            }
        } else {
            ((TextView) this.findCachedView(R.id.textview_week)).setBackgroundResource(R.drawable.release_2_0icon_pic_gouxuan);
            ((TextView) this.findCachedView(R.id.textview_month)).setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
            ((TextView) this.findCachedView(R.id.textview_quarter)).setBackgroundResource(R.drawable.release_2_0icon_pic_weigouxuan);
        }
    }

    /**
     * Opens DiamondsPayDialog for period 1, 2 or 3. Each branch passes the constant 3 first, then
     * the result id, the period, and the price as a string. Any other period opens nothing.
     */
    private final void showPayDialog(int n) {
        Integer cardPrice = null;
        if (n != 1) {
            if (n != 2) {
                if (n == 3) {
                    DiamondsPayDialog.Companion companion = DiamondsPayDialog.Companion;
                    Integer number = 3;
                    FansGroupCheckResultBean result = this.checkResult;
                    Long id = result != null ? Long.valueOf(result.getId()) : null;
                    Integer period = 3;
                    String price;
                    // First-recharge mode sends the discounted seasonPrice computed in
                    // applyCheckResult; otherwise the config's season card price is sent.
                    if (this.firstRechargeEnabled) {
                        price = String.valueOf(this.seasonPrice);
                    } else {
                        FansGroupCheckResultBean current = this.checkResult;
                        if (current != null) {
                            FansGroupsConfDTO fansGroupsConfDTO = current.getFansGroupsConfDTO();
                            if (fansGroupsConfDTO != null) {
                                cardPrice = fansGroupsConfDTO.getSeasonCard();
                            }
                        }
                        // String.valueOf on a null Integer gives "null". onClick calls this method
                        // only once the config exists, so the card price is set on that path.
                        price = String.valueOf(cardPrice);
                    }
                    BaseBottomSheetDialogFragment fragment = companion.newFansGroupsInstance(number, id, period, price);
                    FragmentManager fragmentManager = this.getSupportFragmentManager();
                    // The fixed tag identifies the dialog in the fragment manager; the month and
                    // week branches below use the same tag.
                    fragment.show(fragmentManager, "DiamondsPayDialog");
                }
            } else {
                DiamondsPayDialog.Companion companion = DiamondsPayDialog.Companion;
                Integer number = 3;
                FansGroupCheckResultBean result = this.checkResult;
                Long id = result != null ? Long.valueOf(result.getId()) : null;
                Integer period = 2;
                String price;
                if (this.firstRechargeEnabled) {
                    // The month branch mirrors the quarter branch, using monthPrice or the month
                    // card price.
                    price = String.valueOf(this.monthPrice);
                } else {
                    FansGroupCheckResultBean current = this.checkResult;
                    if (current != null) {
                        FansGroupsConfDTO fansGroupsConfDTO = current.getFansGroupsConfDTO();
                        if (fansGroupsConfDTO != null) {
                            cardPrice = fansGroupsConfDTO.getMonthCard();
                        }
                    }
                    price = String.valueOf(cardPrice);
                }
                BaseBottomSheetDialogFragment fragment = companion.newFansGroupsInstance(number, id, period, price);
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                fragment.show(fragmentManager, "DiamondsPayDialog");
            }
        } else {
            DiamondsPayDialog.Companion companion = DiamondsPayDialog.Companion;
            Integer number = 3;
            FansGroupCheckResultBean result = this.checkResult;
            Long id = result != null ? Long.valueOf(result.getId()) : null;
            Integer period = 1;
            String price;
            if (this.firstRechargeEnabled) {
                // The week branch mirrors the others, using weekPrice or the weeks card price.
                price = String.valueOf(this.weekPrice);
            } else {
                FansGroupCheckResultBean current = this.checkResult;
                if (current != null) {
                    FansGroupsConfDTO fansGroupsConfDTO = current.getFansGroupsConfDTO();
                    if (fansGroupsConfDTO != null) {
                        cardPrice = fansGroupsConfDTO.getWeeksCard();
                    }
                }
                price = String.valueOf(cardPrice);
            }
            BaseBottomSheetDialogFragment fragment = companion.newFansGroupsInstance(number, id, period, price);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragment.show(fragmentManager, "DiamondsPayDialog");
        }
    }

    /**
     * Rounds the discounted price up. For example, 99 at rate 0.85 is ceil(84.15) = 85. A rate of
     * 1.0 returns the price unchanged, and a null price gives 0.
     */
    private final int calcDiscountPrice(Integer n, double d) {
        if (n == null) {
            return 0;
        }
        // Multiplying by 1.0f widens the int to float, and multiplying by d widens it to double
        // before Math.ceil; the result is cast back to int.
        return (int) Math.ceil(n.intValue() * 1.0f * d);
    }

    /**
     * Finds a view by id once and caches it. A null lookup is cached too, but get returns null for
     * it, so findViewById runs again on the next call.
     */
    public View findCachedView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            this.viewCache.put(n, view);
        }
        return view;
    }

    static {
        // Builds the "upperViewModel" property reference that getUpperViewModel indexes, then
        // creates the Companion instance.
        KProperty[] arrkProperty = new KProperty[1];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FanGroupJoinActivity.class), "upperViewModel", "getUpperViewModel()Lcom/mivonex/gkd/ui/my/viewmodel/UpperViewModel;");
        Reflection.property1(propertyReference);
        arrkProperty[0] = propertyReference;
        delegatedProperties = arrkProperty;
        Companion = new FanGroupJoinActivity.Companion(null);
    }

    public FanGroupJoinActivity() {
        // Only wraps the initializer; no view model exists until getUpperViewModel is first
        // called.
        upperViewModelLazy = LazyKt.lazy(new FanGroupJoinActivity.UpperViewModelInitializer());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Launches this screen with the id under "data", the key requestFanGroupCheck reads. A
         * null context starts nothing.
         */
        public final void start(Context context, long l) {
            if (context != null) {
                Intent intent = new Intent(context, FanGroupJoinActivity.class);
                intent.putExtra("data", l);
                context.startActivity(intent);
            }
        }

        /**
         * Used by the static initializer, because the no-argument constructor is private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Lets the view model observer reach the private result handler
    public static final void dispatchCheckResult(FanGroupJoinActivity activity, FansGroupCheckResultBean fansGroupCheckResultBean) {
        activity.applyCheckResult(fansGroupCheckResultBean);
    }
}
