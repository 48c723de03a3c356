/*
 * Bottom-sheet dialog that pays for a purchase, a VIP plan or a fans-group card out of the user's
 * diamond balance. Whenever the dialog resumes with a network connection, MyMoneyViewModel fetches
 * the account, and its observer shows the balance and dims or enables the buy button by comparing
 * it with PRICE. Tapping buy builds a BuyBean from device details and sends it to PayModel through
 * buyVip, buyFansGroups or buy, chosen by ORDER_TYPE. PayModel's result observer then posts the
 * matching EventBus event and dismisses the dialog. The arguments must come from one of the
 * Companion factories, because initView reads every field from them.
 */
package com.mivonex.gkd.ui.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.baselibrary.utils.NetworkUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.AppContext;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.manager.NetConnectManager;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.money.AccountBean;
import com.mivonex.gkd.bean.money.BuyBean;
import com.mivonex.gkd.event.FansGroupsStatusEvent;
import com.mivonex.gkd.event.PayStatusEvent;
import com.mivonex.gkd.event.VipStatusEvent;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.pay.viewmodel.PayModel;
import com.mivonex.gkd.ui.money.MoneyActivity;
import com.mivonex.gkd.ui.money.TopUpActivity;
import com.mivonex.gkd.ui.money.viewmodel.MyMoneyViewModel;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class DiamondsPayDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    public static final Companion Companion = new Companion();

    /**
     * Maps view ids to views found under the dialog's root; it is filled lazily by
     * _$_findCachedViewById and emptied in onDestroyView.
     */
    private HashMap _$_findViewCache;
    private RecommendBean.ListBean bean;
    private String goodId;
    /**
     * Selects the payment path: 2 means VIP, 3 means fans group, and 1, 0 or anything else means
     * an ordinary purchase. It is null only when the dialog has no arguments.
     */
    private Integer orderType = 0;
    private String price;
    private String vipType;
    private Long fansGroupsUploaderId;
    private Integer fansGroupsCard;
    private Boolean isComment = false;

    @Override
    public void onResume() {
        super.onResume();
        // The balance is refreshed on every resume, so it is current after returning from the
        // recharge or wallet screens. When offline, the balance text and buy-button state keep
        // their previous values.
        if(NetConnectManager.Companion.getInstance().getNetworkConnected()) getMyMoneyViewModel().getMyMoneyInfo();
    }

    /**
     * Both view models are created on first access and scoped to this dialog through
     * ViewModelProvider, so each getter returns the same instance for the fragment's lifetime.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<PayModel>() {
        @Override
        public final PayModel invoke() {
           return new ViewModelProvider(DiamondsPayDialog.this).get(PayModel.class);
        }
    });
    private final Lazy myMoneyViewModel$delegate = LazyKt.lazy(new Function0<MyMoneyViewModel>() {
        @Override
        public final MyMoneyViewModel invoke() {
            return new ViewModelProvider(DiamondsPayDialog.this).get(MyMoneyViewModel.class);
        }
    });

    private final MyMoneyViewModel getMyMoneyViewModel() {
        Lazy delegate = this.myMoneyViewModel$delegate;
        return (MyMoneyViewModel)delegate.getValue();
    }

    private final PayModel getViewModel() {
        Lazy delegate = this.viewModel$delegate;
        return (PayModel)delegate.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_pay_layout;
    }

    @Override
    protected void initView() {
        // A missing key yields the Bundle default, not null. For a non-fans-group dialog,
        // fansGroupsUploaderId and fansGroupsCard read as 0, and an absent or null ORDER_TYPE
        // reads as 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.bean = (RecommendBean.ListBean) arguments.getSerializable("bean");
            this.goodId = arguments.getString("goodId");
            this.orderType = arguments.getInt("ORDER_TYPE", 0);
            this.isComment = arguments.getBoolean("IS_COMMENT", false);
            this.price = arguments.getString("PRICE");
            this.vipType = arguments.getString("VIP_TYPE");
            this.fansGroupsUploaderId = arguments.getLong("FANS_GROUPS_UPLOADER_ID");
            this.fansGroupsCard = arguments.getInt("FANS_GROUPS_CARD");
        } else {
            // With no arguments, every field is null, so a buy tap falls through to the generic
            // purchase branch with null values.
            this.bean = null;
            this.goodId = null;
            this.orderType = null;
            this.isComment = null;
            this.price = null;
            this.vipType = null;
            this.fansGroupsUploaderId = null;
            this.fansGroupsCard = null;
        }
        // Requires PRICE to be a numeric string and the account data to carry a virtual amount.
        // Otherwise, after the text is set, it throws NullPointerException or
        // NumberFormatException. The balance is truncated, not rounded: a virtual amount of 12.9
        // shows as 12. A price of "15" then exceeds 12, so buy is dimmed to 0.3 alpha and
        // disabled.
        this.getMyMoneyViewModel().getResultLiveData().observe(this, new Observer<BaseResponse<AccountBean>>() {
            @Override
            public final void onChanged(BaseResponse<AccountBean> it) {
                if (!it.isSuccess()) {
                    ToastUtils.Companion.showLong(it.getMessage());
                } else {
                        TextView balanceView = (TextView) DiamondsPayDialog.this._$_findCachedViewById(R.id.tv_balance);
                        AccountBean data = it.getData();
                        Long balance = data != null && data.getVirtualAmount() != null
                                ? Long.valueOf((long) data.getVirtualAmount().doubleValue()) : null;
                        balanceView.setText(String.valueOf(balance));
                        Long priceValue;
                        priceValue = price != null ? Long.parseLong(price) : null;
                        if (priceValue == null) {
                            throw new NullPointerException();
                        }
                        if (balance == null) {
                            throw new NullPointerException();
                        }

                    if (priceValue > balance) {
                            TextView buyView = (TextView)DiamondsPayDialog.this._$_findCachedViewById(R.id.tv_buy);
                            buyView.setAlpha(0.3F);
                            buyView = (TextView)DiamondsPayDialog.this._$_findCachedViewById(R.id.tv_buy);
                            buyView.setEnabled(false);
                        } else {
                            TextView buyView = (TextView)DiamondsPayDialog.this._$_findCachedViewById(R.id.tv_buy);
                            buyView.setAlpha(1.0F);
                            buyView = (TextView)DiamondsPayDialog.this._$_findCachedViewById(R.id.tv_buy);
                            buyView.setEnabled(true);
                        }
                }

            }
        });
        ((ImageView)this._$_findCachedViewById(R.id.iv_close)).setOnClickListener(this);
        ((TextView)this._$_findCachedViewById(R.id.tv_balance)).setOnClickListener(this);
        ((ImageView)this._$_findCachedViewById(R.id.icon_arrow_right)).setOnClickListener(this);
        ((TextView)this._$_findCachedViewById(R.id.tv_recharge)).setOnClickListener(this);
        ((TextView)this._$_findCachedViewById(R.id.tv_buy)).setOnClickListener(this);
        // Runs after a payment request finishes. A failure shows the server message and leaves the
        // dialog open, so the user can retry. Only a success posts an event and dismisses.
        this.getViewModel().getResultLiveData().observe(this, new Observer<BaseResponse<String>>() {
            @Override
            public final void onChanged(BaseResponse<String> it) {
                if (!it.isSuccess()) {
                    ToastUtils.Companion.showLong(it.getMessage());
                } else {
                    ToastUtils.Companion toast = ToastUtils.Companion;
                    Activity activity = DiamondsPayDialog.this.getActivity();
                    // The message stays null when the dialog is no longer attached to an activity,
                    // and showShort is then called with null.
                    String message = null;
                    Resources resources;
                    if (activity != null && (resources = activity.getResources()) != null)
                        message = resources.getString(R.string.gkd_pay_success);

                    toast.showShort(message);
                    if (orderType != null && orderType == 2) {
                        // Listeners tell VIP, fans-group and ordinary payments apart by the event
                        // class. PayStatusEvent also carries the item, its parsed goodId, the
                        // order type and the comment flag.
                        EventBus.getDefault().post(new VipStatusEvent(3, orderType));
                    } else if (orderType != null && orderType == 3) {
                        EventBus.getDefault().post(fansGroupsUploaderId == null ? null : new FansGroupsStatusEvent(orderType, fansGroupsUploaderId));
                    } else {
                        // goodId must be numeric when present, since Long.parseLong throws on any
                        // other text.
                        Long goodIdValue = goodId != null ? Long.parseLong(goodId) : null;
                        EventBus.getDefault().post(new PayStatusEvent(3, bean, goodIdValue, orderType, isComment));
                    }
                    DiamondsPayDialog.this.dismiss();
                }

            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View p) {
        // The handler runs only when ViewExtKt.isNoMoreClick accepts the view. A null view passes
        // the check but matches no id, so it does nothing.
        if (p == null || ViewExtKt.isNoMoreClick(p)) {
            Integer viewId = p == null ? null : Integer.valueOf(p.getId());
            if (viewId != null && viewId == R.id.iv_close) {
                this.dismiss();
            } else if ((viewId == null || viewId != R.id.tv_balance) && (viewId == null || viewId != R.id.icon_arrow_right)) {
                if (viewId == null || viewId != R.id.tv_recharge) {
                    if (viewId != null && viewId == R.id.tv_buy) {
                        // The NetConnectManager check gates the request; the NetworkUtils check
                        // below only picks the label sent to the server.
                        if(NetConnectManager.Companion.getInstance().getNetworkConnected()) {
                            String ver = DeviceInfoHelper.getVersionName(AppContext.getContext());
                            String network = "wifi";
                            // The label is "4G" whenever NetworkUtils reports no connection,
                            // otherwise "wifi".
                            if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                                network = "4G";
                            }
                            String did = DeviceUtils.getDeviceId(AppContext.getContext());
                            String dm = Build.MODEL;
                            String sv = DeviceInfoHelper.getSystemVersion();
                            // "DB" is used only when orderType is exactly 0; types 1, 2, 3 and any
                            // other value give "DY". For example, orderType 1 sends "DY".
                            String payType = this.orderType != null && this.orderType == 0 ? "DB" : "DY";
                            // 2：开通会员，3：粉丝团，其余为普通购买
                            if(orderType != null && orderType == 2) {
                                // For VIP orders, vipType fills the slot where ordinary purchases
                                // put payType, and the price is sent as an int parsed from PRICE.
                                getViewModel().buyVip(new BuyBean(ver, null, "android", network, null, did, dm, sv, null, null, null, null, null, vipType, price == null ? null : Integer.parseInt(price)));
                            } else if(orderType != null && orderType == 3) {
                                // Fans-group orders send only the uploader id and card count
                                // beyond the device fields, with no price or goodId.
                                getViewModel().buyFansGroups(new BuyBean(ver, null, "android", network, null, did, dm, sv, null, null, null, fansGroupsUploaderId, fansGroupsCard,  null, null));
                            } else {
                                BuyBean buyBean;
                                if (orderType != null && orderType == 1) {
                                    // Order type 1 puts goodId in both id positions of the
                                    // BuyBean.
                                    buyBean = new BuyBean(ver, null, "android", network, goodId, did, dm, sv, null, goodId, price, null, null, payType, null);
                                } else {
                                    // Every other type sends the item owner's id instead. When
                                    // bean or its user is missing, String.valueOf gives the text
                                    // "null".
                                    UserBean user = bean == null ? null : bean.getUser();
                                    Long userId;
                                    if (user == null) {
                                        userId = null;
                                    } else {
                                        userId = user.getId();
                                    }
                                    buyBean = new BuyBean(ver, null, "android", network, goodId, did, dm, sv, null, String.valueOf(userId), price, null, null, payType, null);
                                }
                                getViewModel().buy(buyBean);
                            }
                        } else {
                            ToastUtils.showShort( this.getString(R.string.base_no_network));
                        }
                    }
                } else {
                    Context context = getMContext();
                    if (context != null) {
                        TopUpActivity.Launcher.start(context);
                    }
                }
            } else {
                Context context = getMContext();
                if (context != null) {
                    MoneyActivity.Launcher.start(context);
                }
            }

        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Sets no VIP_TYPE or fans-group keys, so those fields read as null and 0 in initView.
         */
        public final DiamondsPayDialog newInstance(Integer orderType, RecommendBean.ListBean bean, String goodId, String price, Boolean isComment) {

            final DiamondsPayDialog diamondsPayDialog = new DiamondsPayDialog();
            diamondsPayDialog.setArguments(BundleKt.bundleOf(
                    TuplesKt.to("bean", bean),
                    TuplesKt.to("goodId", goodId),
                    TuplesKt.to("ORDER_TYPE", orderType),
                    TuplesKt.to("PRICE", price),
                    TuplesKt.to("IS_COMMENT", isComment)));
            return diamondsPayDialog;
        }

        /**
         * Each set bit of mask replaces one argument with its default: 1 orderType, 2 bean, 4
         * goodId, 8 price, 16 isComment. For example, mask 24 nulls price, forces isComment to
         * false and keeps the other three arguments.
         */
        public static DiamondsPayDialog newInstance$default(DiamondsPayDialog.Companion companion, Integer orderType,
                                                            RecommendBean.ListBean bean, String goodId, String price,
                                                            Boolean isComment, int mask, Object marker) {
            if ((mask & 1) != 0) {
                orderType = (Integer)null;
            }

            if ((mask & 2) != 0) {
                bean = (RecommendBean.ListBean)null;
            }

            if ((mask & 4) != 0) {
                goodId = (String)null;
            }

            if ((mask & 8) != 0) {
                price = (String)null;
            }

            if ((mask & 16) != 0) {
                isComment = false;
            }

            return companion.newInstance(orderType, bean, goodId, price, isComment);
        }

        /**
         * The caller supplies orderType, and the buy click reaches buyVip only when it equals 2.
         * bean, goodId and IS_COMMENT are left unset.
         */
        public final DiamondsPayDialog newVipInstance(Integer orderType, String vipType, String price) {

            DiamondsPayDialog contributionDialog = new DiamondsPayDialog();
            contributionDialog.setArguments(BundleKt.bundleOf(
                    TuplesKt.to("ORDER_TYPE", orderType),
                    TuplesKt.to("VIP_TYPE", vipType),
                    TuplesKt.to("PRICE", price)));
            return contributionDialog;


        }

        /**
         * Reaches buyFansGroups only when orderType is 3, and the uploader id is what the success
         * event reports.
         */
        public final DiamondsPayDialog newFansGroupsInstance(Integer orderType,
                                                          Long fansGroupsUploaderId,
                                                          Integer fansGroupsCard,
                                                          String price) {

            final DiamondsPayDialog diamondsPayDialog = new DiamondsPayDialog();
            diamondsPayDialog.setArguments(BundleKt.bundleOf(
                    TuplesKt.to("ORDER_TYPE", orderType),
                    TuplesKt.to("FANS_GROUPS_UPLOADER_ID", fansGroupsUploaderId),
                    TuplesKt.to("FANS_GROUPS_CARD", fansGroupsCard),
                    TuplesKt.to("PRICE", price)));
            return diamondsPayDialog;
        }


    }

    // 按 id 缓存 findViewById 的结果
    public View _$_findCachedViewById(int id) {
        // Returns null without caching when the view has not been created yet, so the lookups in
        // initView depend on the root view already existing.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps a recreated view hierarchy from being served
        // views that belong to the old one.
        _$_clearFindViewByIdCache();
    }

}
