/*
 * Runs the invitation rewards screen. It shows two tabs, ranking and mine, backed by
 * AwardsFragment types 1 and 2 in a ViewPager2, and restyles the selected tab's text. initialize
 * fires the invite and invite-link requests on a lazily created AwardsViewModel and observes both
 * results. The first result fills the code, VIP-days, user-count and reward views; the second
 * builds the share link. Both results are stored in fields that click reads for copying and for
 * the rule dialog. View lookups go through a per-id cache.
 */
package com.mivonex.gkd.ui.awards.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.utils.ImageUrls;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.invites.InviteLinkBean;
import com.mivonex.gkd.bean.invites.Invites;
import com.mivonex.gkd.bean.invites.OtherAwardVipDaysList;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.dialog.AwardsDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.host.HostManager;
import com.mivonex.gkd.ui.awards.fragment.AwardsFragment;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.ClipboardUtils;
import com.mivonex.gkd.viewmodel.AwardsViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.reflect.KProperty;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;

public final class AwardsActivity extends ToolbarActivity<BasePresenter2> {
    public static final Companion Companion = new Companion(null);
    // Property metadata for the lazily created view model.
    static final KProperty[] delegatedProperties;

    static {
        // Holds one entry; getViewModel reads index 0.
        KProperty[] properties = new KProperty[1];
        PropertyReference1 property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AwardsActivity.class), "awardsViewModel",
                "getAwardsViewModel()Lcom/mivonex/gkd/viewmodel/AwardsViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }

    /**
     * Stays "" until a successful invite response arrives.
     */
    private String inviteCode = "";
    /**
     * Stays null until a successful link response arrives; the rule dialog needs both this and
     * inviteCode to be non-empty.
     */
    private String inviteLink;
    /**
     * Runs ViewModelInitializer on the first getViewModel call and returns that same instance
     * afterwards.
     */
    private final Lazy awardsViewModelLazy;
    /**
     * Maps view ids to views and is created on the first lookup.
     */
    private HashMap viewCache;


    private final void initTabs() {
        // The array length drives getItemCount, so there are 2 pages, and it also supplies the tab
        // labels.
        final String[] id = new String[]{getString(R.string.invite_ranking), getString(R.string.invite_my)};
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {

            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return AwardsFragment.factory.newInstance(1);
                    case 1:
                        return AwardsFragment.factory.newInstance(2);
                    default:
                        // Unreachable while getItemCount returns 2.
                        return new Fragment();
                }
            }

            @Override
            public int getItemCount() {
                return id.length;
            }
        };
        final ViewPager2 mViewPager = (ViewPager2) findCachedView(R.id.mViewPager);
        Intrinsics.checkExpressionValueIsNotNull(mViewPager, "mViewPager");
        mViewPager.setAdapter(adapter);
        // Attached after setAdapter, because TabLayoutMediator refuses to attach to a ViewPager2
        // that has no adapter.
        new TabLayoutMediator((TabLayout) findCachedView(R.id.mTabLayout), (ViewPager2) findCachedView(R.id.mViewPager), new TabLabelStrategy(id)).attach();
        ((TabLayout) findCachedView(R.id.mTabLayout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs get bold 17sp text and unselected tabs get normal 17sp text.
                updateTabStyle(tab, 17.0F, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, 17.0F, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener was added after the mediator had already created and selected tab 0, so it
        // never fired for that tab; the tab is styled bold here by hand.
        TabLayout.Tab tab = ((TabLayout) findCachedView(R.id.mTabLayout)).getTabAt(0);
        applyTabStyle(tab, 17.0F, Typeface.BOLD);
    }

    public final void click(View view) {
        // Handling runs only when view is null or isNoMoreClick returns true; a null view then
        // matches no id and does nothing.
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
            if (viewId == null || viewId != R.id.iv_back) {
                if (viewId == null || viewId != R.id.tv_award_rule) {
                    if (viewId == null || viewId != R.id.tv_awards_link_copy) {
                        if (viewId != null && viewId == R.id.tv_awards_code_copy) {
                            // Copies whatever inviteCode holds, which is "" before the invite
                            // response.
                            ClipboardUtils.copyToClipboard(this, inviteCode);
                            ToastUtils.Companion.showShort(getString(R.string.gkd_copy_success));
                        }
                    } else {
                        ClipboardUtils.copyToClipboard(this, inviteLink);
                        ToastUtils.Companion.showShort(getString(R.string.gkd_copy_success));
                    }
                } else if (!TextUtils.isEmpty(inviteLink) && !TextUtils.isEmpty(inviteCode)) {
                    AwardsDialogFragment.companion.newInstance(inviteCode, String.valueOf(inviteLink)).show(getSupportFragmentManager(), "Awards");
                }
            } else {
                finish();
            }

        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    protected void initialize() {
        // Tabs are set up before the requests start, and the observers are tied to this activity's
        // lifecycle.
        initTabs();
        getViewModel().getInvite();
        getViewModel().getInviteLink();
        getViewModel().getResultLiveData().observe(this, new Observer<BaseResponse<Invites>>() {
            @Override
            public final void onChanged(BaseResponse<Invites> it) {
                // Failed responses are ignored, which leaves earlier field and view values in
                // place.
                if (it.isSuccess()) {
                    Invites invites = it.getData();
                    // String.valueOf turns a missing data object or code into the text "null".
                    inviteCode = String.valueOf(invites != null ? invites.getInviteCode() : null);
                    TextView tv_awards_code = (TextView) findCachedView(R.id.tv_awards_code);
                    Intrinsics.checkExpressionValueIsNotNull(tv_awards_code, "tv_awards_code");
                    tv_awards_code.setText(inviteCode);
                    // A lifelong member sees the lifelong label instead of the remaining day
                    // count.
                    if (invites != null && true == invites.isAlwaysVip()) {
                        TextView tv_awards_vip_days = (TextView) findCachedView(R.id.tv_awards_vip_days);
                        Intrinsics.checkExpressionValueIsNotNull(tv_awards_vip_days, "tv_awards_vip_days");
                        tv_awards_vip_days.setText(getString(R.string.awards_lifelong));
                    } else {
                        TextView tv_awards_vip_days = (TextView) findCachedView(R.id.tv_awards_vip_days);
                        Intrinsics.checkExpressionValueIsNotNull(tv_awards_vip_days, "tv_awards_vip_days");
                        tv_awards_vip_days.setText(String.valueOf(invites != null ? invites.getSurplusVipDayCount() : null));
                    }
                    TextView tv_awards_user_count = (TextView) findCachedView(R.id.tv_awards_user_count);
                    Intrinsics.checkExpressionValueIsNotNull(tv_awards_user_count, "tv_awards_user_count");
                    tv_awards_user_count.setText(String.valueOf(invites != null ? invites.getUserCount() : null));
                    TextView tv_awards_reward_direct = (TextView) findCachedView(R.id.tv_awards_reward_direct);
                    Intrinsics.checkExpressionValueIsNotNull(tv_awards_reward_direct, "tv_awards_reward_direct");
                    tv_awards_reward_direct.setText(getString(R.string.awards_reward_direct, invites != null ? invites.getInviteConfigVO() != null ? invites.getInviteConfigVO().getDirectAwardVipDays() : null : null));
                    // Either missing level in the chain yields null, which skips the extra-reward
                    // text entirely.
                    ArrayList<OtherAwardVipDaysList> list = invites != null ? invites.getInviteConfigVO() != null ? invites.getInviteConfigVO().getOtherAwardVipDaysList() : null : null;
                    if (list != null) {
                        int i = 0;
                        int size = list.size();
                        String rewardText = "";

                        for (; i < size; ++i) {
                            Object item = list.get(i);
                            Intrinsics.checkExpressionValueIsNotNull(item, "list[i]");
                            OtherAwardVipDaysList bean = (OtherAwardVipDaysList) item;
                            // A value of -1 means lifelong; any other value is shown as the number
                            // followed by the day string.
                            String day = bean.getAwardVipDays() == -1 ? getString(R.string.awards_lifelong) : bean.getAwardVipDays() + getString(R.string.gkd_day);
                            Intrinsics.checkExpressionValueIsNotNull(day, "if (bean.awardVipDays ==\u2026                        }");
                            // With one entry the line ends in "。". With several, the first line
                            // ends in "；", later lines start on a new line, and only the last ends
                            // in "。". For example, entries (3 users, 7 days) and (10 users, -1)
                            // give line one with "；", then a newline and line two with the
                            // lifelong label and "。".
                            if (list.size() == 1) {
                                rewardText = getString(R.string.awards_reward_additional1, bean.getInviteUserCount(), day) + "。";
                            } else {
                                if (i == 0) {
                                    rewardText = getString(R.string.awards_reward_additional1, bean.getInviteUserCount(), day) + "；";
                                } else {
                                    if (i == list.size() - 1) {
                                        rewardText = rewardText + "\n" + getString(R.string.awards_reward_additional1, bean.getInviteUserCount(), day) + "。";
                                    } else {
                                        rewardText = rewardText + "\n" + getString(R.string.awards_reward_additional1, bean.getInviteUserCount(), day) + "；";
                                    }
                                }
                            }
                        }

                        // Set only after the whole list is joined; with an empty list this sets
                        // "".
                        TextView tvRewardAdditional = (TextView) findCachedView(R.id.tv_awards_reward_additional1);
                        Intrinsics.checkExpressionValueIsNotNull(tvRewardAdditional, "tv_awards_reward_additional1");
                        tvRewardAdditional.setText(rewardText);
                    }
                }
            }
        });
        getViewModel().getResultLinkLiveData().observe(this, new Observer<BaseResponse<InviteLinkBean>>() {
            @Override
            public final void onChanged(BaseResponse<InviteLinkBean> it) {
                if (it.isSuccess()) {
                    // Reads the stored user at the moment the link arrives, not when the screen
                    // opened.
                    UserBean userBean = AppPreferences.getUserBean();
                    String avatarUrl = ImageUrls.Companion.resolveUrl(userBean != null ? userBean.getAvatar() : null);
                    // The link is built from the base URL that HostManager returns for "" and 1,
                    // then the server's link, then "&img=" and the resolved avatar URL.
                    StringBuilder builder = new StringBuilder().append(HostManager.Companion.getInstance().resolveUrl("", 1));
                    InviteLinkBean data = it.getData();
                    inviteLink = builder.append(data != null ? data.getLink() : null).append("&img=").append(avatarUrl).toString();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_awards;
    }

    @Override
    protected void setStatus() {
        // White status and navigation bars with dark status-bar icons.
        ImmersionBar.with(this).statusBarColor(R.color.color_ffffff).statusBarDarkFont(true).navigationBarColor(R.color.color_ffffff).init();
    }

    /**
     * Tabs whose custom view is not a TextView are left unchanged. textSize is in sp.
     */
    private final void applyTabStyle(TabLayout.Tab tab, float textSize, int typeStyle) {
        TextView tv = null;
        // A null tab is treated like a non-TextView tab and left unchanged.
        View customView = tab != null ? tab.getCustomView() : null;
        if (customView instanceof TextView) {
            tv = (TextView) customView;
        }

        if (tv != null) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        if (tv != null) {
            tv.setTypeface(Typeface.defaultFromStyle(typeStyle));
        }

    }

    /**
     * The first call creates the view model through createViewModel; later calls return the same
     * instance.
     */
    private final AwardsViewModel getViewModel() {
        Lazy lazy = this.awardsViewModelLazy;
        KProperty property = delegatedProperties[0];
        return (AwardsViewModel) lazy.getValue();
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // The int id is boxed as the map key.
        View cachedView = (View) viewCache.get(id);
        // A null lookup result is not treated as cached, so a missing view is searched for again
        // on the next call.
        if (cachedView == null) {
            cachedView = findViewById(id);
            viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    public AwardsActivity() {
        super();
        final class ViewModelInitializer extends Lambda<AwardsViewModel> implements Function0<AwardsViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final AwardsViewModel invoke() {
                return (AwardsViewModel) createViewModel(AwardsViewModel.class);
            }
        }
        // Only the initializer is stored here; createViewModel is not called until getViewModel
        // first runs.
        this.awardsViewModelLazy = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * 更新TabLayout的样式
     *
     * @param tab        Tab
     * @param textSize   字体大小
     * @param typeFormat 字体样式 Normal or Bold
     */
    private void updateTabStyle(TabLayout.Tab tab, float textSize, int typeFormat) {
        // Selection changes reuse the same styling as the initial tab-0 styling.
        applyTabStyle(tab, textSize, typeFormat);

    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            // A null context throws here, whereas TopicDetailActivityV3's start ignores a null
            // context.
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, AwardsActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
