/*
 * Builds the profile tab. It shows either a signed-out layout or the stored user's profile, sends
 * taps on its rows to other screens, and runs a version check and a cache-clear prompt.
 * AppPreferences is the shared state: setLogoutView and updateUserInfo read its user record and
 * isVip flag, the user-info observer writes fresh data into it, and needLogin reads the same flag
 * before most navigation. onLazyInitialize registers the EventBus subscriber, wires the click
 * listeners and attaches the LiveData observers that receive the results requested by onVisible
 * and by the update row. Views are found through findCachedView, whose map is emptied in
 * onDestroyView together with the EventBus unregistration.
 */
package com.mivonex.gkd.ui.my.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.example.baselibrary.utils.PermissionUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.vip.dialog.CancellationDialogHelper;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.bean.home.AppVersionUpdateBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.dialog.CommonDialog;
import com.mivonex.gkd.dialog.KnowDialog;
import com.mivonex.gkd.dialog.NotOpenedDialogFragment;
import com.mivonex.gkd.dialog.UpdateAppDialogFragment;
import com.mivonex.gkd.dialog.ZanDialogFragment;
import com.mivonex.gkd.download.MyDownloadActivity;
import com.mivonex.gkd.event.UserInfoChange;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.MyPresenter;
import com.mivonex.gkd.ui.awards.activity.AwardsActivity;
import com.mivonex.gkd.ui.collect.CollectActivity;
import com.mivonex.gkd.ui.comment.fragment.CommentActivity;
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivityV2;
import com.mivonex.gkd.ui.history.HistoryActivity;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.money.MoneyActivity;
import com.mivonex.gkd.ui.my.activity.AttentionActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity;
import com.mivonex.gkd.ui.my.activity.FansActivity;
import com.mivonex.gkd.ui.my.activity.MineFansGroupActivity;
import com.mivonex.gkd.ui.my.activity.ProfitManageActivity;
import com.mivonex.gkd.ui.my.activity.UpperUpapplyActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.activity.UserGradeActivity;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.ui.reward.RewardRecordActivity;
import com.mivonex.gkd.ui.scan.activity.ScanActivity;
import com.mivonex.gkd.ui.settion.AboutActivity;
import com.mivonex.gkd.ui.settion.SetActivity;
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.CacheUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.viewmodel.UpdateAppViewModel;
import com.mivonex.gkd.viewmodel.UserInfoViewModel;
import com.mivonex.gkd.widget.CircleImageView;
import com.mivonex.gkd.widget.LvLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click listener for every view wired in onLazyInitialize and branches on the
 * view id in onClick. The two view models are held as lazily created Kotlin delegates, so neither
 * is built until its getter is first called.
 */
public final class MyFragmentV2 extends RefreshFragmentV2<MyPresenter> implements View.OnClickListener {
    /**
     * Kotlin property metadata for the two delegated view-model properties. Index 0 describes
     * updateAppViewModel and index 1 describes userInfoViewModel, in the order the static block
     * stores them. The getters read their entry but take the value only from the Lazy.
     */
    static final KProperty[] delegatedProperties;
    /**
     * Holds the UpdateAppViewModel that createViewModel returns on first access. Every later
     * getUpdateAppViewModel call returns that same instance.
     */
    private final Lazy updateAppViewModelLazy;
    /**
     * Holds the UserInfoViewModel made on first access by getUserInfoViewModel. Both the onVisible
     * request and the observer in onLazyInitialize go through it, so they share one instance.
     */
    private final Lazy userInfoViewModelLazy;
    /**
     * Maps a view id to the View found under getView(). findCachedView fills it on demand and
     * clearViewCache empties it. It stays null until the first lookup.
     */
    private HashMap viewCache;

    static {
        // The name and getter-signature strings describe getUpdateAppViewModel, and registering
        // the reference with Reflection.property1 makes it a readable KProperty.
        PropertyReference1Impl updateAppViewModelRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyFragmentV2.class), "updateAppViewModel", "getUpdateAppViewModel()Lcom/mivonex/gkd/viewmodel/UpdateAppViewModel;");
        Reflection.property1(updateAppViewModelRef);
        PropertyReference1Impl userInfoViewModelRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyFragmentV2.class), "userInfoViewModel", "getUserInfoViewModel()Lcom/mivonex/gkd/viewmodel/UserInfoViewModel;");
        Reflection.property1(userInfoViewModelRef);
        // This order fixes the indices the two getters read: 0 for the update view model and 1 for
        // the user-info view model. Reordering here without changing the getters would pair each
        // getter with the wrong metadata.
        delegatedProperties = new KProperty[]{updateAppViewModelRef, userInfoViewModelRef};
    }

    public MyFragmentV2() {
        // A zero-argument initializer passed to LazyKt.lazy. Its invoke runs once, on the first
        // getValue, and the result is cached by the Lazy.
        final class UpdateAppViewModelInitializer extends Lambda<UpdateAppViewModel> implements Function0<UpdateAppViewModel> {
            @Override
            public final UpdateAppViewModel invoke() {
                return MyFragmentV2.this.createViewModel(UpdateAppViewModel.class);
            }

            UpdateAppViewModelInitializer() {
                // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
                super(0);
            }
        }
        // Kotlin's lazy with no mode argument is synchronized, so two threads reading at the same
        // time still produce a single view model.
        this.updateAppViewModelLazy = LazyKt.lazy(new UpdateAppViewModelInitializer());
        final class UserInfoViewModelInitializer extends Lambda<UserInfoViewModel> implements Function0<UserInfoViewModel> {
            @Override
            public final UserInfoViewModel invoke() {
                // Same pattern as the update initializer: createViewModel is called on the first
                // getUserInfoViewModel call, not at construction.
                return MyFragmentV2.this.createViewModel(UserInfoViewModel.class);
            }

            UserInfoViewModelInitializer() {
                super(0);
            }
        }
        this.userInfoViewModelLazy = LazyKt.lazy(new UserInfoViewModelInitializer());
    }

    // Opens the login page when no user is logged in; returns true in that case.
    private final boolean needLogin() {
        // The gate is the isVip flag in AppPreferences, not whether a user record is stored, so
        // every onClick branch wrapped in needLogin follows this flag. When the flag is false, the
        // login screen opens and the caller skips its own action.
        if (!AppPreferences.isVip()) {
            LoginActivity.Companion.start(getContext());
            return true;
        }
        return false;
    }

    /**
     * Resets the header, quota row and counters to the signed-out look, but only while
     * AppPreferences.isVip() is false. When the flag is true the whole body is skipped and no view
     * changes.
     */
    private final void setLogoutView() {
        if (!AppPreferences.isVip()) {
            // A stored user record can exist while the flag is false. Its free-watch count still
            // drives the quota text and image below.
            UserBean userBean = AppPreferences.getUserBean();
            if (userBean != null) {
                // A count of -1 shows the infinite-quota string, and any other value is printed as
                // a number. For example, 3 is shown as "3" and 0 as "0".
                if (userBean.getFreeWatchTimes() == -1) {
                    TextView textView = (TextView) findCachedView(R.id.tv_free_quota_count);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_free_quota_count");
                    textView.setText(getString(R.string.my_quota_infinite));
                } else {
                    TextView textView2 = (TextView) findCachedView(R.id.tv_free_quota_count);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_free_quota_count");
                    textView2.setText(String.valueOf(userBean.getFreeWatchTimes()));
                }
                // Only a count of exactly 0 shows the quota image, with the mine_img_mine_jirauvip
                // drawable. Any other value, -1 included, hides it.
                if (userBean.getFreeWatchTimes() == 0) {
                    ImageView imageView = (ImageView) findCachedView(R.id.iv_free_quota);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_free_quota");
                    imageView.setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(R.id.iv_free_quota)).setImageResource(R.drawable.mine_img_mine_jirauvip);
                } else {
                    ImageView imageView2 = (ImageView) findCachedView(R.id.iv_free_quota);
                    Intrinsics.checkExpressionValueIsNotNull(imageView2, "iv_free_quota");
                    imageView2.setVisibility(View.GONE);
                }
            } else {
                // With no stored user, the quota row shows the image with the same drawable and
                // the infinite-quota string.
                ImageView imageView3 = (ImageView) findCachedView(R.id.iv_free_quota);
                Intrinsics.checkExpressionValueIsNotNull(imageView3, "iv_free_quota");
                imageView3.setVisibility(View.VISIBLE);
                ((ImageView) findCachedView(R.id.iv_free_quota)).setImageResource(R.drawable.mine_img_mine_jirauvip);
                TextView textView3 = (TextView) findCachedView(R.id.tv_free_quota_count);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_free_quota_count");
                textView3.setText(getString(R.string.my_quota_infinite));
            }
            // The login prompt is shown. The placeholder avatar is loaded through Glide only when
            // a Context exists, so a detached fragment keeps its previous avatar.
            TextView textView4 = (TextView) findCachedView(R.id.tv_my_go_login);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_my_go_login");
            textView4.setVisibility(View.VISIBLE);
            Context context = getContext();
            if (context != null) {
                Glide.with(context).load(Integer.valueOf(R.drawable.placeholder_icon_touxiang)).into((CircleImageView) findCachedView(R.id.iv_my_user));
            }
            // Hides each element that only fits a profile: the name row, join-VIP row, VIP and up
            // badges, details link and level layout.
            RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.ll_my_name);
            Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "ll_my_name");
            relativeLayout.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_my_join_vip);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_my_join_vip");
            linearLayout.setVisibility(View.GONE);
            ImageView imageView4 = (ImageView) findCachedView(R.id.iv_my_vip);
            Intrinsics.checkExpressionValueIsNotNull(imageView4, "iv_my_vip");
            imageView4.setVisibility(View.GONE);
            ImageView imageView5 = (ImageView) findCachedView(R.id.iv_my_up);
            Intrinsics.checkExpressionValueIsNotNull(imageView5, "iv_my_up");
            imageView5.setVisibility(View.GONE);
            TextView textView5 = (TextView) findCachedView(R.id.tv_my_user_details);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_my_user_details");
            textView5.setVisibility(View.GONE);
            LvLayout lvLayout = (LvLayout) findCachedView(R.id.iv_my_lv);
            Intrinsics.checkExpressionValueIsNotNull(lvLayout, "iv_my_lv");
            lvLayout.setVisibility(View.GONE);
            // The signature line and the two VIP texts are replaced by fixed resource strings, so
            // no text from a previous user is left.
            TextView textView6 = (TextView) findCachedView(R.id.tv_my_signature);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "tv_my_signature");
            textView6.setText(getString(R.string.my_go_login_tips));
            TextView textView7 = (TextView) findCachedView(R.id.tv_my_become_vip);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "tv_my_become_vip");
            textView7.setText(getString(R.string.my_vip_tips));
            TextView textView8 = (TextView) findCachedView(R.id.tv_my_become_vip_tips);
            Intrinsics.checkExpressionValueIsNotNull(textView8, "tv_my_become_vip_tips");
            textView8.setText(getString(R.string.my_vip_content_tips));
            TextView textView9 = (TextView) findCachedView(R.id.tv_my_name);
            // Only tv_my_name is null-checked before clearing its end drawable. If the view is
            // missing, this step is skipped instead of throwing.
            if (textView9 != null) {
                textView9.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The sex icon is hidden here. The scroll listener also keeps it hidden while the
            // isVip flag is false.
            ImageView imageView6 = (ImageView) findCachedView(R.id.iv_my_user_sex);
            Intrinsics.checkExpressionValueIsNotNull(imageView6, "iv_my_user_sex");
            imageView6.setVisibility(View.GONE);
            // Counters and money fall back to the literal "0" and both name fields to empty text,
            // so values from an earlier user do not remain after sign-out.
            TextView textView10 = (TextView) findCachedView(R.id.tv_post_count);
            Intrinsics.checkExpressionValueIsNotNull(textView10, "tv_post_count");
            textView10.setText("0");
            TextView textView11 = (TextView) findCachedView(R.id.tv_praise_count);
            Intrinsics.checkExpressionValueIsNotNull(textView11, "tv_praise_count");
            textView11.setText("0");
            TextView textView12 = (TextView) findCachedView(R.id.tv_follow_count);
            Intrinsics.checkExpressionValueIsNotNull(textView12, "tv_follow_count");
            textView12.setText("0");
            TextView textView13 = (TextView) findCachedView(R.id.tv_fens_count);
            Intrinsics.checkExpressionValueIsNotNull(textView13, "tv_fens_count");
            textView13.setText("0");
            TextView textView14 = (TextView) findCachedView(R.id.tv_my_money);
            Intrinsics.checkExpressionValueIsNotNull(textView14, "tv_my_money");
            textView14.setText("0");
            TextView textView15 = (TextView) findCachedView(R.id.tv_my_name);
            Intrinsics.checkExpressionValueIsNotNull(textView15, "tv_my_name");
            textView15.setText("");
            TextView textView16 = (TextView) findCachedView(R.id.tv_my_username);
            Intrinsics.checkExpressionValueIsNotNull(textView16, "tv_my_username");
            textView16.setText("");
        }
    }

    /**
     * Chooses between the two layouts. If no user is stored or the isVip flag is false, it hands
     * off to setLogoutView; otherwise it fills every header field from the stored UserBean. It
     * reads the user only from AppPreferences, so a caller with new data must store it there
     * first, as the user-info observer does.
     */
    private final void updateUserInfo() {
        UserBean userBean = AppPreferences.getUserBean();
        if (userBean != null) {
            if (!AppPreferences.isVip()) {
                setLogoutView();
            } else {
                // The login prompt is hidden, and the avatar URL from the record is loaded by
                // ImageUtil.loadAvatar into the round image.
                TextView textView = (TextView) findCachedView(R.id.tv_my_go_login);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_my_go_login");
                textView.setVisibility(View.GONE);
                ImageUtil.loadAvatar((CircleImageView) findCachedView(R.id.iv_my_user), userBean.getAvatar());
                TextView textView2 = (TextView) findCachedView(R.id.tv_my_user_details);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_my_user_details");
                textView2.setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.ll_my_name);
                Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "ll_my_name");
                relativeLayout.setVisibility(View.VISIBLE);
                // The nickname goes into both tv_my_name in the header and tv_my_username. Only
                // tv_my_username is toggled by the scroll listener.
                TextView textView3 = (TextView) findCachedView(R.id.tv_my_name);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_my_name");
                textView3.setText(userBean.getNickName());
                TextView textView4 = (TextView) findCachedView(R.id.tv_my_username);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_my_username");
                textView4.setText(userBean.getNickName());
                String bio = userBean.getBio();
                // TextUtils.isEmpty treats null as empty, so a null or empty bio falls back to the
                // my_nothing string.
                if (TextUtils.isEmpty(bio)) {
                    TextView textView5 = (TextView) findCachedView(R.id.tv_my_signature);
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_my_signature");
                    textView5.setText(getString(R.string.my_nothing));
                } else {
                    TextView textView6 = (TextView) findCachedView(R.id.tv_my_signature);
                    Intrinsics.checkExpressionValueIsNotNull(textView6, "tv_my_signature");
                    textView6.setText(bio);
                }
                TextView textView7 = (TextView) findCachedView(R.id.tv_my_money);
                Intrinsics.checkExpressionValueIsNotNull(textView7, "tv_my_money");
                textView7.setText(String.valueOf(userBean.getMyVirtualAmount()));
                // String.valueOf of an int is never empty, so in practice a non-empty level icon
                // alone selects the visible branch. setLvNum receives the level number, and
                // loadBackground receives the icon with 18.0f.
                if (!TextUtils.isEmpty(String.valueOf(userBean.getUserLevel())) && !TextUtils.isEmpty(userBean.getUserLevelIcon())) {
                    LvLayout lvLayout = (LvLayout) findCachedView(R.id.iv_my_lv);
                    Intrinsics.checkExpressionValueIsNotNull(lvLayout, "iv_my_lv");
                    lvLayout.setVisibility(View.VISIBLE);
                    int userLevel = userBean.getUserLevel();
                    ((LvLayout) findCachedView(R.id.iv_my_lv)).setLvNum(userLevel);
                    String userLevelIcon = userBean.getUserLevelIcon();
                    if (userLevelIcon != null) {
                        ((LvLayout) findCachedView(R.id.iv_my_lv)).loadBackground(userLevelIcon, 18.0f);
                    }
                } else {
                    LvLayout lvLayout2 = (LvLayout) findCachedView(R.id.iv_my_lv);
                    Intrinsics.checkExpressionValueIsNotNull(lvLayout2, "iv_my_lv");
                    lvLayout2.setVisibility(View.GONE);
                }
                // This is the record's own isVip, separate from the AppPreferences flag that led
                // into this branch. It picks the VIP or the non-VIP quota layout.
                if (userBean.isVip()) {
                    ImageView imageView = (ImageView) findCachedView(R.id.iv_my_vip);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_my_vip");
                    imageView.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_my_join_vip);
                    Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_my_join_vip");
                    linearLayout.setVisibility(View.GONE);
                    // For a VIP record the quota is always shown as infinite and the quota image
                    // is hidden, whatever the free-watch count holds.
                    TextView textView8 = (TextView) findCachedView(R.id.tv_free_quota_count);
                    Intrinsics.checkExpressionValueIsNotNull(textView8, "tv_free_quota_count");
                    textView8.setText(getString(R.string.my_quota_infinite));
                    ImageView imageView2 = (ImageView) findCachedView(R.id.iv_free_quota);
                    Intrinsics.checkExpressionValueIsNotNull(imageView2, "iv_free_quota");
                    imageView2.setVisibility(View.GONE);
                    TextView textView9 = (TextView) findCachedView(R.id.tv_my_become_vip);
                    Intrinsics.checkExpressionValueIsNotNull(textView9, "tv_my_become_vip");
                    textView9.setText(getString(R.string.my_vip_tips));
                    TextView textView10 = (TextView) findCachedView(R.id.tv_my_become_vip_tips);
                    Intrinsics.checkExpressionValueIsNotNull(textView10, "tv_my_become_vip_tips");
                    textView10.setText(getString(R.string.my_vip_content_tips));
                } else {
                    ImageView imageView3 = (ImageView) findCachedView(R.id.iv_my_vip);
                    Intrinsics.checkExpressionValueIsNotNull(imageView3, "iv_my_vip");
                    imageView3.setVisibility(View.GONE);
                    // For a non-VIP record the join-VIP row is shown, and the quota follows the
                    // same -1 rule as setLogoutView.
                    LinearLayout linearLayout2 = (LinearLayout) findCachedView(R.id.ll_my_join_vip);
                    Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "ll_my_join_vip");
                    linearLayout2.setVisibility(View.VISIBLE);
                    if (userBean.getFreeWatchTimes() == -1) {
                        TextView textView11 = (TextView) findCachedView(R.id.tv_free_quota_count);
                        Intrinsics.checkExpressionValueIsNotNull(textView11, "tv_free_quota_count");
                        textView11.setText(getString(R.string.my_quota_infinite));
                    } else {
                        TextView textView12 = (TextView) findCachedView(R.id.tv_free_quota_count);
                        Intrinsics.checkExpressionValueIsNotNull(textView12, "tv_free_quota_count");
                        textView12.setText(String.valueOf(userBean.getFreeWatchTimes()));
                    }
                    TextView textView13 = (TextView) findCachedView(R.id.tv_my_become_vip);
                    Intrinsics.checkExpressionValueIsNotNull(textView13, "tv_my_become_vip");
                    textView13.setText(getString(R.string.my_become_vip));
                    TextView textView14 = (TextView) findCachedView(R.id.tv_my_become_vip_tips);
                    Intrinsics.checkExpressionValueIsNotNull(textView14, "tv_my_become_vip_tips");
                    // my_become_vip_tips is a format string, filled with the value returned by
                    // getVipAmountEveryMonth.
                    textView14.setText(getString(R.string.my_become_vip_tips, userBean.getVipAmountEveryMonth()));
                    ImageView imageView4 = (ImageView) findCachedView(R.id.iv_free_quota);
                    Intrinsics.checkExpressionValueIsNotNull(imageView4, "iv_free_quota");
                    // The image is made visible first and then hidden again unless the count is
                    // exactly 0. So only a zero count leaves it visible, with the join drawable;
                    // for example, a count of 5 ends as GONE and 0 ends as VISIBLE.
                    imageView4.setVisibility(View.VISIBLE);
                    if (userBean.getFreeWatchTimes() == 0) {
                        ((ImageView) findCachedView(R.id.iv_free_quota)).setImageResource(R.drawable.mine_2_0icon_personal_jiaru);
                    } else {
                        ImageView imageView5 = (ImageView) findCachedView(R.id.iv_free_quota);
                        Intrinsics.checkExpressionValueIsNotNull(imageView5, "iv_free_quota");
                        imageView5.setVisibility(View.GONE);
                    }
                }
                // The up badge follows the record's isUpUser flag directly.
                if (userBean.isUpUser()) {
                    ImageView imageView6 = (ImageView) findCachedView(R.id.iv_my_up);
                    Intrinsics.checkExpressionValueIsNotNull(imageView6, "iv_my_up");
                    imageView6.setVisibility(View.VISIBLE);
                } else {
                    ImageView imageView7 = (ImageView) findCachedView(R.id.iv_my_up);
                    Intrinsics.checkExpressionValueIsNotNull(imageView7, "iv_my_up");
                    imageView7.setVisibility(View.GONE);
                }
                // Each counter passes through NumberUtils.formatCount when it is present. A null
                // count reaches setText(null), which a TextView shows as empty text.
                TextView textView15 = (TextView) findCachedView(R.id.tv_post_count);
                Intrinsics.checkExpressionValueIsNotNull(textView15, "tv_post_count");
                Number postCount = userBean.getPostCount();
                textView15.setText(postCount != null ? NumberUtils.formatCount(postCount.longValue()) : null);
                TextView textView16 = (TextView) findCachedView(R.id.tv_praise_count);
                Intrinsics.checkExpressionValueIsNotNull(textView16, "tv_praise_count");
                Number digCount = userBean.getDigCount();
                textView16.setText(digCount != null ? NumberUtils.formatCount(digCount.longValue()) : null);
                TextView textView17 = (TextView) findCachedView(R.id.tv_follow_count);
                Intrinsics.checkExpressionValueIsNotNull(textView17, "tv_follow_count");
                Number followCount = userBean.getFollowCount();
                textView17.setText(followCount != null ? NumberUtils.formatCount(followCount.longValue()) : null);
                TextView textView18 = (TextView) findCachedView(R.id.tv_fens_count);
                Intrinsics.checkExpressionValueIsNotNull(textView18, "tv_fens_count");
                Number fansCount = userBean.getFansCount();
                textView18.setText(fansCount != null ? NumberUtils.formatCount(fansCount.longValue()) : null);
                // Sex codes 1 and 6 select the vip_2_0icon_gender_nu drawable, and 2 and 5 select
                // vip_2_0icon_gender_nan. Any other value, or null, clears both the name's end
                // drawable and the sex icon.
                Integer sex = userBean.getSex();
                if ((sex != null && sex.intValue() == 1) || (sex != null && sex.intValue() == 6)) {
                    Drawable drawable;
                    // The end drawable on the name needs a Context and is skipped when the
                    // fragment is detached. The iv_my_user_sex image below is set in either case.
                    // requireContext is reached only after getContext was checked as non-null.
                    if (getContext() != null) {
                        drawable = ContextCompat.getDrawable(requireContext(), R.drawable.vip_2_0icon_gender_nu);
                        if (drawable != null) {
                            // Bounds are 12dp square, converted to pixels by ScreenKt.dpToPx.
                            drawable.setBounds(new Rect(0, 0, ScreenKt.dpToPx(12.0f), ScreenKt.dpToPx(12.0f)));
                        }
                        TextView textView19 = (TextView) findCachedView(R.id.tv_my_name);
                        if (textView19 != null) {
                            textView19.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }
                    }
                    ((ImageView) findCachedView(R.id.iv_my_user_sex)).setImageResource(R.drawable.vip_2_0icon_gender_nu);
                } else if ((sex != null && sex.intValue() == 2) || (sex != null && sex.intValue() == 5)) {
                    Drawable drawable;
                    if (getContext() != null) {
                        drawable = ContextCompat.getDrawable(requireContext(), R.drawable.vip_2_0icon_gender_nan);
                        if (drawable != null) {
                            drawable.setBounds(new Rect(0, 0, ScreenKt.dpToPx(12.0f), ScreenKt.dpToPx(12.0f)));
                        }
                        TextView textView20 = (TextView) findCachedView(R.id.tv_my_name);
                        if (textView20 != null) {
                            textView20.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        }
                    }
                    ((ImageView) findCachedView(R.id.iv_my_user_sex)).setImageResource(R.drawable.vip_2_0icon_gender_nan);
                } else {
                    // For an unmatched or null sex code, both the end drawable and the icon image
                    // are cleared, so an icon from an earlier record does not remain.
                    TextView textView21 = (TextView) findCachedView(R.id.tv_my_name);
                    if (textView21 != null) {
                        textView21.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    ((ImageView) findCachedView(R.id.iv_my_user_sex)).setImageDrawable(null);
                }
            }
        } else {
            // With no stored user this hands off to setLogoutView, which does nothing if the isVip
            // flag is true.
            setLogoutView();
        }
    }

    /**
     * A static entry point that the user-info observer calls to reach the private updateUserInfo.
     */
    public static final void refreshUserInfo(MyFragmentV2 fragment) {
        fragment.updateUserInfo();
    }

    /**
     * Asks for the camera permissions through PermissionUtils and receives the outcome as a
     * Boolean. True opens ScanActivity; false shows the permission_scan toast. The subscription is
     * not kept, which is why the CheckResult warning is suppressed.
     */
    @SuppressLint({"CheckResult"})
    public final void startScan() {
        FragmentActivity activity = getActivity();
        String[] permissions = PermissionUtils.cameraPermissions;
        // Arrays.copyOf hands a copy of the shared cameraPermissions array to the varargs request,
        // so the request never receives the static array itself.
        PermissionUtils.requestPermissions(activity, Arrays.copyOf(permissions, permissions.length)).subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean granted) {
                if (granted.booleanValue()) {
                    ScanActivity.Companion.launch(MyFragmentV2.this.getContext());
                } else {
                    ToastUtils.Companion.showShort(MyFragmentV2.this.getString(R.string.permission_scan));
                }
            }
        });
    }

    @Override
    public void onLoginChanged() {
        // setLogoutView runs first and resets the tab when the flag is false. updateUserInfo then
        // either repeats that reset or, once the flag reports true, replaces it with the profile.
        setLogoutView();
        updateUserInfo();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up in this class. A missing one makes
        // findCachedView return null, and the cast and null check at that call site then throw.
        return R.layout.fragment_my_v2;
    }

    @Override
    public void onClick(View view) {
        // isNoMoreClick returning false marks a tap as too soon after the previous one, and the
        // tap is dropped. A null view skips this check and continues with a null id, which matches
        // no branch.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        // The id is boxed and stays null for a null view, so each comparison below checks it for
        // null before unboxing.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // Both the avatar and the details link open UserDetailActivity with 0, the user's id and
        // the whole record. Nothing happens if the gate passes but no record is stored.
        if ((viewId != null && viewId.intValue() == R.id.iv_my_user) || (viewId != null && viewId.intValue() == R.id.tv_my_user_details)) {
            if (!needLogin()) {
                UserBean userBean = AppPreferences.getUserBean();
                if (userBean != null) {
                    UserDetailActivity.Companion.start(getContext(), Integer.valueOf(0), userBean.getId(), userBean);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.tv_my_go_login) {
            // The login row opens the login screen directly, without the needLogin gate.
            LoginActivity.Companion.start(getContext());
        } else if (viewId != null && viewId.intValue() == R.id.iv_my_scan) {
            if (!needLogin()) {
                startScan();
            }
        } else if (viewId != null && viewId.intValue() == R.id.iv_my_lv) {
            // The level badge opens the grade screen with no gate.
            UserGradeActivity.Companion.start(getContext());
        } else if ((viewId != null && viewId.intValue() == R.id.ll_my_join_vip) || (viewId != null && viewId.intValue() == R.id.iv_free_quota) || (viewId != null && viewId.intValue() == R.id.ll_my_free_quota)) {
            if (!needLogin()) {
                VipActivity.Companion.start(getContext());
            }
        } else if (viewId != null && viewId.intValue() == R.id.iv_my_vip) {
            if (!needLogin()) {
                VipActivity.Companion.start(getContext());
            }
        } else if (viewId != null && viewId.intValue() == R.id.iv_my_up) {
            if (!needLogin()) {
                // The up badge opens FanGroupMemberActivity with 0, the user's id and null. This
                // needs a stored record and an attached Context.
                UserBean userBean2 = AppPreferences.getUserBean();
                if (userBean2 != null) {
                    Context context = getContext();
                    if (context != null) {
                        FanGroupMemberActivity.Companion.start(context, Integer.valueOf(0), userBean2.getId(), null);
                        Unit unit = Unit.INSTANCE;
                    }
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_post) {
            if (!needLogin()) {
                UserBean userBean3 = AppPreferences.getUserBean();
                if (userBean3 != null) {
                    UserDetailActivity.Companion.start(getContext(), Integer.valueOf(0), userBean3.getId(), userBean3);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_praise) {
            if (!needLogin()) {
                UserBean userBean4 = AppPreferences.getUserBean();
                if (userBean4 != null) {
                    // The praise dialog gets the nickname and the like count as text.
                    // String.valueOf turns a null count into the text "null".
                    BaseMVVMDialogFragment zanDialog = ZanDialogFragment.Companion.newInstance(userBean4.getNickName(), String.valueOf(userBean4.getDigCount()), true);
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
                    // The dialog is shown on the child fragment manager, which ties its lifetime
                    // to this fragment.
                    zanDialog.show(childFragmentManager, "ZanDialog");
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_follow) {
            if (!needLogin()) {
                UserBean userBean5 = AppPreferences.getUserBean();
                if (userBean5 != null) {
                    // Follow and fans open their lists for the stored user's id. The fans branch
                    // also needs an attached Context.
                    AttentionActivity.Companion.start(getContext(), userBean5.getId(), null);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_fens) {
            if (!needLogin()) {
                UserBean userBean6 = AppPreferences.getUserBean();
                if (userBean6 != null) {
                    Context context2 = getContext();
                    if (context2 != null) {
                        FansActivity.Companion.launch(context2, userBean6.getId());
                        Unit unit = Unit.INSTANCE;
                    }
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_extension_get_vip) {
            if (!needLogin()) {
                Context context3 = getContext();
                if (context3 != null) {
                    // The extension row opens AwardsActivity after the gate and a Context check.
                    AwardsActivity.Companion.start(context3);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_become_vip) {
            if (!needLogin()) {
                VipActivity.Companion.start(getContext());
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_money) {
            if (!needLogin()) {
                Context context4 = getContext();
                if (context4 != null) {
                    // The money row uses MoneyActivity.Launcher, which takes a non-null Context,
                    // so it is skipped when the fragment is detached.
                    MoneyActivity.Launcher.start(context4);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_comment) {
            if (!needLogin()) {
                CommentActivity.Companion.launch(getContext());
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_collection) {
            if (!needLogin()) {
                Context context5 = getContext();
                if (context5 != null) {
                    CollectActivity.companion.start(context5);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_history) {
            if (!needLogin()) {
                Context context6 = getContext();
                if (context6 != null) {
                    HistoryActivity.Companion.start(context6);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_task_center) {
            if (!needLogin()) {
                // The task center, fans group, feedback, reward and download rows each open their
                // screen once the gate passes. Feedback is given -1, and the fans group is given
                // null.
                TaskCenterV2Activity.Companion.start(getContext());
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_fens_group) {
            if (!needLogin()) {
                MineFansGroupActivity.Companion.launch(getContext(), null);
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_feedback) {
            if (!needLogin()) {
                FeedBackActivityV2.Companion.launch(getContext(), -1);
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_reward) {
            if (!needLogin()) {
                navigateTo(RewardRecordActivity.class);
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_download) {
            if (!needLogin()) {
                navigateTo(MyDownloadActivity.class);
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_creative_home) {
            if (!needLogin()) {
                UserBean userBean7 = AppPreferences.getUserBean();
                if (userBean7 != null) {
                    // The creative-home row depends on the record's isUpUser. Up users go to
                    // FanGroupMemberActivity for their own id; everyone else goes to
                    // UpperUpapplyActivity.
                    if (userBean7.isUpUser()) {
                        Context context7 = getContext();
                        if (context7 != null) {
                            FanGroupMemberActivity.Companion.start(context7, Integer.valueOf(0), userBean7.getId(), null);
                            Unit unit = Unit.INSTANCE;
                        }
                    } else {
                        Context context8 = getContext();
                        if (context8 != null) {
                            UpperUpapplyActivity.Companion.start(context8);
                            Unit unit = Unit.INSTANCE;
                        }
                    }
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_revenue_management) {
            if (!needLogin()) {
                Context context9 = getContext();
                if (context9 != null) {
                    // The revenue row opens ProfitManageActivity after the gate and a Context
                    // check.
                    ProfitManageActivity.companion.start(context9);
                    Unit unit = Unit.INSTANCE;
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_data_statistics) {
            if (!needLogin()) {
                // Data statistics and word management both show NotOpenedDialogFragment on the
                // child manager under the same tag, instead of opening a screen.
                BaseMVVMDialogFragment notOpenedDialog = new NotOpenedDialogFragment();
                FragmentManager childFragmentManager2 = getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childFragmentManager2, "childFragmentManager");
                notOpenedDialog.show(childFragmentManager2, "NotOpenedDialog");
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_word_management) {
            if (!needLogin()) {
                BaseMVVMDialogFragment notOpenedDialog2 = new NotOpenedDialogFragment();
                FragmentManager childFragmentManager3 = getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childFragmentManager3, "childFragmentManager");
                notOpenedDialog2.show(childFragmentManager3, "NotOpenedDialog");
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_set) {
            // The settings row has no gate and opens SetActivity whenever a Context exists.
            Context context10 = getContext();
            if (context10 != null) {
                SetActivity.Companion.start(context10);
                Unit unit = Unit.INSTANCE;
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_cache_clear) {
            // The label text decides whether anything is cleared. Each of "0.00Byte", "0.0Byte"
            // and "0.0MB" ends the tap with no dialog, so this check depends on the exact text
            // CacheUtils.getTotalCacheSize writes.
            TextView textView = (TextView) findCachedView(R.id.tv_my_cache_clear);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_my_cache_clear");
            if (!Intrinsics.areEqual(textView.getText().toString(), "0.00Byte")) {
                TextView textView2 = (TextView) findCachedView(R.id.tv_my_cache_clear);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_my_cache_clear");
                if (!Intrinsics.areEqual(textView2.getText().toString(), "0.0Byte")) {
                    textView2 = (TextView) findCachedView(R.id.tv_my_cache_clear);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_my_cache_clear");
                    if (!Intrinsics.areEqual(textView2.getText().toString(), "0.0MB")) {
                        // The confirmation dialog gets its title and content from string
                        // resources, and CacheClearCallback receives the user's choice.
                        CommonDialog commonDialog = new CommonDialog();
                        String string = getString(R.string.gkd_cache_clear);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_cache_clear)");
                        commonDialog.setTitle(string);
                        string = getString(R.string.gkd_after_cache_cleared_storage_increase);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_a\u2026cleared_storage_increase)");
                        commonDialog.setContent(string);
                        final class CacheClearCallback extends Lambda<Unit> implements Function2<CommonDialog, Boolean, Unit> {
                            /**
                             * A false choice does nothing. A true choice clears every cache, shows
                             * a toast and writes "0.0MB", so a second tap matches the zero check
                             * and shows no dialog until onLazyInitialize reads the size again.
                             */
                            public final void onResult(CommonDialog dialog, boolean confirmed) {
                                if (confirmed) {
                                    CacheUtils.clearAllCache(MyFragmentV2.this.getContext());
                                    ToastUtils.Companion.showShort(MyFragmentV2.this.getString(R.string.gkd_cache_cleared));
                                    TextView cacheView = (TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_cache_clear);
                                    Intrinsics.checkExpressionValueIsNotNull(cacheView, "tv_my_cache_clear");
                                    cacheView.setText("0.0MB");
                                }
                            }

                            @Override
                            public Unit invoke(CommonDialog dialog, Boolean confirmed) {
                                // Adapts the Kotlin Function2 call to onResult and returns Unit,
                                // as the Kotlin function type requires.
                                onResult(dialog, confirmed);
                                return Unit.INSTANCE;
                            }

                            CacheClearCallback() {
                                // Arity 2 matches the dialog and confirmed-flag arguments of
                                // invoke.
                                super(2);
                            }
                        }
                        commonDialog.setClickListener(new CacheClearCallback());
                        // The dialog is shown on the child fragment manager, so it belongs to this
                        // fragment.
                        commonDialog.showDialog(getChildFragmentManager());
                    }
                }
            }
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_update) {
            // Asks for the latest version with 1, the invite channel and two true flags. The
            // answer arrives in the observer registered in onLazyInitialize, which shows either
            // the update dialog or the up-to-date notice.
            getUpdateAppViewModel().getAppVersion(1, AppPreferences.getInviteChannel(), true, true);
        } else if (viewId != null && viewId.intValue() == R.id.ll_my_about) {
            Context context11 = getContext();
            if (context11 != null) {
                // The about row opens AboutActivity without the gate.
                AboutActivity.Companion.start(context11);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The superclass is called first, then this fragment's own teardown follows.
        super.onDestroyView();
        // Pairs with the register call in onLazyInitialize. EventBus rejects a second registration
        // of a subscriber that is still registered, so these two calls must stay matched.
        EventBus.getDefault().unregister(this);
        // Dropping the cached Views keeps findCachedView from handing back views of the destroyed
        // hierarchy once a new view is created.
        clearViewCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserInfoChange(UserInfoChange userInfoChange) {
        Intrinsics.checkParameterIsNotNull(userInfoChange, "event");
        updateUserInfo();
    }

    @Override
    protected void onLazyInitialize() {
        // Registers for UserInfoChange events. onDestroyView undoes this registration.
        EventBus.getDefault().register(this);
        // Starts from the signed-out look. The profile is filled in later by updateUserInfo.
        setLogoutView();
        ((ImageView) findCachedView(R.id.iv_my_scan)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.iv_free_quota)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_free_quota)).setOnClickListener(this);
        ((CircleImageView) findCachedView(R.id.iv_my_user)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_my_go_login)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_join_vip)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.iv_my_vip)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.iv_my_up)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_my_user_details)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_post)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_free_quota)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_praise)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_follow)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_fens)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_extension_get_vip)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_become_vip)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_money)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_comment)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_collection)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_history)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_task_center)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_fens_group)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_feedback)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_reward)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_download)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_creative_home)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_revenue_management)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_word_management)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_data_statistics)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_set)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_cache_clear)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_update)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_my_about)).setOnClickListener(this);
        ((LvLayout) findCachedView(R.id.iv_my_lv)).setOnClickListener(this);
        // Shows the current cache size. The zero check in the cache-clear branch compares against
        // this text.
        TextView textView = (TextView) findCachedView(R.id.tv_my_cache_clear);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_my_cache_clear");
        textView.setText(CacheUtils.getTotalCacheSize(getContext()));
        // Receives the responses to the version requests made from the update row. Failed
        // responses and null data are ignored.
        getUpdateAppViewModel().getResultLiveData().observe(this, new Observer<BaseResponse<AppVersionUpdateBean>>() {
            @Override
            public final void onChanged(BaseResponse<AppVersionUpdateBean> baseResponse) {
                if (baseResponse.isSuccess()) {
                    AppVersionUpdateBean data = baseResponse.getData();
                    if (data != null) {
                        UpdateAppDialogFragment updateDialog;
                        // TextUtils.isEmpty treats null as empty, so a missing or empty version
                        // string is taken as nothing newer and shows the gkd_is_new notice.
                        if (TextUtils.isEmpty(data.getVersionNumber())) {
                            KnowDialog knowDialog = new KnowDialog();
                            knowDialog.setMessage(MyFragmentV2.this.getString(R.string.gkd_is_new));
                            knowDialog.showDialog(MyFragmentV2.this.getChildFragmentManager());
                        } else {
                            // Any parse failure or exception in this block goes to the catch
                            // below, which only prints the stack trace, so neither dialog appears.
                            try {
                                String versionNumber = data.getVersionNumber();
                                Integer serverVersion = null;
                                if (versionNumber != null) {
                                    // Version strings are compared part by part as integers. For
                                    // example, a server "2.1.0" is newer than an installed "2.0.9",
                                    // so the update dialog appears. Both strings must still parse
                                    // as integers once the dots are removed.
                                    versionNumber = StringsKt.replace(versionNumber, ".", "", false);
                                    if (versionNumber != null) {
                                        serverVersion = Integer.valueOf(Integer.parseInt(versionNumber));
                                    }
                                }
                                // The installed version name also has its dots removed and is
                                // parsed. A name that is not numeric throws here, before any
                                // comparison.
                                String versionName = DeviceInfoHelper.getVersionName(MyFragmentV2.this.getContext());
                                Intrinsics.checkExpressionValueIsNotNull(versionName, "AppUtil.getVersionName(context)");
                                int parseInt = Integer.parseInt(StringsKt.replace(versionName, ".", "", false));
                                if (serverVersion != null) {
                                    // compareVersions makes the decision, not the stripped
                                    // integers; a positive result means the server is newer. The
                                    // time of that finding is stored so later onLazyInitialize
                                    // calls show the new-version badge.
                                    if (compareVersions(data.getVersionNumber(), versionName) > 0) {
                                        AppPreferences.setAppUpdateTime(System.currentTimeMillis());
                                        updateDialog = UpdateAppDialogFragment.Companion.newInstance(data);
                                        // The dialog is added through a child transaction with
                                        // commitAllowingStateLoss, which does not throw if the
                                        // fragment's state has already been saved.
                                        FragmentTransaction transaction = MyFragmentV2.this.getChildFragmentManager().beginTransaction();
                                        transaction.add(updateDialog, "UpdateApp");
                                        transaction.commitAllowingStateLoss();
                                        updateDialog.setOnItemClickListener(new UpdateAppDialogFragment.OnUpdateCancelListener() {
                                            @Override
                                            public void onCancel() {
                                                TextView textView = (TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_update);
                                                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_my_update");
                                                textView.setText(MyFragmentV2.this.getString(R.string.my_new_version));
                                                ((TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_update)).setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                                                TextView textView2 = (TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_update);
                                                if (textView2 != null) {
                                                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                                                }
                                                textView2 = (TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_update);
                                                if (textView2 != null) {
                                                    textView2.setBackgroundResource(R.drawable.back_ff3d3d_9);
                                                }
                                            }
                                        });
                                    } else {
                                        // The server version is not newer, so the same up-to-date
                                        // notice as the empty-version case is shown.
                                        KnowDialog knowDialog2 = new KnowDialog();
                                        knowDialog2.setMessage(MyFragmentV2.this.getString(R.string.gkd_is_new));
                                        knowDialog2.showDialog(MyFragmentV2.this.getChildFragmentManager());
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // A successful user fetch, started in onVisible, is stored in AppPreferences before the
        // header is redrawn, because updateUserInfo reads only from there. A failed response
        // leaves both the stored user and the views unchanged.
        getUserInfoViewModel().getResultLiveData().observe(this, new Observer<BaseResponse<UserBean>>() {
            @Override
            public final void onChanged(BaseResponse<UserBean> baseResponse) {
                if (baseResponse.isSuccess()) {
                    AppPreferences.setUserBean(baseResponse.getData());
                    MyFragmentV2.refreshUserInfo(MyFragmentV2.this);
                }
            }
        });
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.root_view);
        // A top padding equal to the status bar height keeps the content below the system bar.
        linearLayout.setPadding(0, ScreenKt.getStatusBarHeight(), 0, 0);
        ((NestedScrollView) findCachedView(R.id.iv_my_scroll_view)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 70dp is the switch point. At or past it the compact username shows, and the sex
                // icon shows only while the isVip flag is true; above it both are hidden. For
                // example, on a screen where 70dp is 210px, scrollY 240 shows them and 40 hides
                // them.
                if (scrollY >= ScreenKt.dpToPx(70.0f)) {
                    TextView textView = (TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_username);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_my_username");
                    textView.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) MyFragmentV2.this.findCachedView(R.id.iv_my_user_sex);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_my_user_sex");
                    if (AppPreferences.isVip()) {
                        imageView.setVisibility(View.VISIBLE);
                        return;
                    }
                    imageView.setVisibility(View.GONE);
                    return;
                }
                TextView textView2 = (TextView) MyFragmentV2.this.findCachedView(R.id.tv_my_username);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_my_username");
                textView2.setVisibility(View.GONE);
                ImageView imageView2 = (ImageView) MyFragmentV2.this.findCachedView(R.id.iv_my_user_sex);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "iv_my_user_sex");
                imageView2.setVisibility(View.GONE);
            }
        });
        // Loads the VIP badge and the certification badge images. updateUserInfo only toggles
        // their visibility later.
        ImageUtil.loadVipIcon((ImageView) findCachedView(R.id.iv_my_vip));
        ImageUtil.loadCertificationIcon((ImageView) findCachedView(R.id.iv_my_up));
        TextView textView2;
        TextView textView3;
        // An update time above 0 means a newer version was found at some point, so the row gets
        // the badge style: white text, 10sp and a red background. Otherwise it shows the installed
        // version name in gray at 14sp with no background.
        if (AppPreferences.getAppUpdateTime() > 0) {
            textView2 = (TextView) findCachedView(R.id.tv_my_update);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_my_update");
            textView2.setText(getString(R.string.my_new_version));
            ((TextView) findCachedView(R.id.tv_my_update)).setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            textView3 = (TextView) findCachedView(R.id.tv_my_update);
            if (textView3 != null) {
                // 10sp here; the other branch uses 14sp.
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            }
            textView3 = (TextView) findCachedView(R.id.tv_my_update);
            if (textView3 != null) {
                textView3.setBackgroundResource(R.drawable.back_ff3d3d_9);
            }
        } else {
            textView2 = (TextView) findCachedView(R.id.tv_my_update);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_my_update");
            // gkd_current_version is a format string, filled with the installed version name.
            textView2.setText(getString(R.string.gkd_current_version, DeviceInfoHelper.getVersionName(getContext())));
            ((TextView) findCachedView(R.id.tv_my_update)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
            textView3 = (TextView) findCachedView(R.id.tv_my_update);
            if (textView3 != null) {
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            }
            textView3 = (TextView) findCachedView(R.id.tv_my_update);
            if (textView3 != null) {
                textView3.setBackground(null);
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        // Fills the header from the stored user. updateUserInfo falls back to setLogoutView when
        // the flag or the record calls for it.
        updateUserInfo();
    }

    @Override
    public void onVisible() {
        // Runs each time the tab becomes visible. With a stored user it asks for fresh data by id,
        // and the answer flows through the observer into AppPreferences and then into the header.
        super.onVisible();
        if (AppPreferences.getUserBean() != null) {
            UserBean userBean = AppPreferences.getUserBean();
            if (userBean != null) {
                Number id = userBean.getId();
                if (id != null) {
                    getUserInfoViewModel().getUserInfo(id.longValue());
                }
            }
            // Without pending cancellation info nothing more happens. With it, the cancellation
            // dialog is shown when getOneDayShow is 0, or when at least 86400 seconds have passed
            // since that stored value.
            if (AppPreferences.getCancellationApplyingInfo() == null) {
                return;
            }
            Context context;
            // The stored value is compared in seconds: the current time is divided by 1000 and
            // cast to int before the subtraction. For example, a stored 1000 and a current 87400
            // give 86400, which shows the dialog; a current 87399 does not.
            if (AppPreferences.getOneDayShow() == 0) {
                context = getContext();
                if (context != null) {
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
                    Intrinsics.checkExpressionValueIsNotNull(context, "it");
                    CancellationDialogHelper.showCancellationDialog(childFragmentManager, context);
                }
            } else if (((int) (System.currentTimeMillis() / ((long) 1000))) - AppPreferences.getOneDayShow() >= 86400) {
                // Show again at most once a day
                context = getContext();
                if (context != null) {
                    FragmentManager childFragmentManager2 = getChildFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(childFragmentManager2, "childFragmentManager");
                    Intrinsics.checkExpressionValueIsNotNull(context, "it");
                    CancellationDialogHelper.showCancellationDialog(childFragmentManager2, context);
                }
            }
        }
    }

    /**
     * Compares dotted versions part by part as integers and treats missing parts as zero; it
     * returns -1, 0 or 1. For example, "1.10" against "1.9" gives 1 because 10 > 9, and "2.0"
     * against "2.0.0" gives 0. A part that is not numeric throws NumberFormatException.
     */
    private static int compareVersions(String left, String right) {
        String[] leftParts = left.split("\\.");
        String[] rightParts = right.split("\\.");
        int count = Math.max(leftParts.length, rightParts.length);
        for (int i = 0; i < count; i++) {
            // When one side has fewer parts, each missing part counts as 0, so a trailing ".0"
            // never changes the result.
            int l = i < leftParts.length ? Integer.parseInt(leftParts[i]) : 0;
            int r = i < rightParts.length ? Integer.parseInt(rightParts[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads metadata entry 0 only to mirror the Kotlin delegate accessor. The returned value comes
     * from the Lazy, which calls createViewModel on first use.
     */
    private final UpdateAppViewModel getUpdateAppViewModel() {
        Lazy lazy = this.updateAppViewModelLazy;
        KProperty property = delegatedProperties[0];
        return (UpdateAppViewModel) lazy.getValue();
    }

    /**
     * Same pattern with entry 1. Its first call creates the UserInfoViewModel that onVisible and
     * the observer share.
     */
    private final UserInfoViewModel getUserInfoViewModel() {
        Lazy lazy = this.userInfoViewModelLazy;
        KProperty property = delegatedProperties[1];
        return (UserInfoViewModel) lazy.getValue();
    }

    /**
     * Returns null when getView() is null, that is, before the view exists or after it is
     * destroyed. Callers that wrap the result in checkExpressionValueIsNotNull then throw
     * IllegalStateException. A findViewById miss stores null, which the next call treats as a miss
     * and searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            // The lookup is cached under the boxed id, so repeated calls for the same id skip
            // findViewById until clearViewCache runs.
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        // Does nothing if the map was never created. Otherwise it empties the map but keeps it for
        // the next view.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
