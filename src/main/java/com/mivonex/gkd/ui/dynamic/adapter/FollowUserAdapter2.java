/*
 * Fills one recommend-user row from a follow-list entry: avatar, nickname, a fans-and-posts line,
 * gender icon, level badge, VIP and certification badges, a row tap that opens UserDetailActivity,
 * and the follow button. convert fetches toUser again for each view instead of keeping it in a
 * local, so each view falls back to its own empty or hidden state when the entry or toUser is
 * null. The adapter keeps no state beyond the layout and the child-click id set up in the
 * constructor. Everything else is recomputed each time the base adapter calls convert for a bound
 * row.
 */
package com.mivonex.gkd.ui.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.user.FollowUserListBean;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Uses the same row as UserAdapter, but every shown field comes from getToUser() of each follow
 * entry. A null entry or toUser is handled by the null guards throughout.
 */
public final class FollowUserAdapter2 extends FragmentRecyclerAdapter<FollowUserListBean> {

    /**
     * Registers tv_accept as a child-click view, so taps on the follow button go to the adapter's
     * item-child click listener, separate from the row click that convert installs on itemView.
     */
    public FollowUserAdapter2() {
        super(R.layout.item_dynamic_recommend_user);
        addChildClickViewIds(new int[]{R.id.tv_accept});
    }

    /**
     * Sets every view on each call, including visibility both ways, because a RecyclerView holder
     * may still show the state of the entry it was last bound to.
     */
    @Override
    protected void convert(BaseRVHolder baseRVHolder, final FollowUserListBean followUserListBean) {
        String avatar;
        UserBean avatarUser;
        // getViewOrNull may yield null, and each later use of a fetched view is guarded for that;
        // the avatar URL falls back to null when the entry or toUser is missing.
        ImageView imageView = baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.iv_head) : null;
        if (followUserListBean == null || (avatarUser = followUserListBean.getToUser()) == null) {
            avatar = null;
        } else {
            avatar = avatarUser.getAvatar();
        }
        ImageUtil.loadAvatar(imageView, avatar);
        // Name and intro are written only when a holder exists; setText returns the holder, which
        // is then used to set the intro on the same row.
        if (baseRVHolder != null) {
            UserBean nameUser = followUserListBean != null ? followUserListBean.getToUser() : null;
            BaseViewHolder text = baseRVHolder.setText(R.id.tv_name, nameUser != null ? nameUser.getNickName() : null);
            if (text != null) {
                // The intro is the fans count, the fans label, two spaces, the post count, then
                // the post label. A missing count adds an empty string, so a toUser with postCount
                // null gives "<fans><fans label>  <post label>".
                StringBuilder sb = new StringBuilder();
                UserBean fansUser;
                Number fansCount;
                sb.append((followUserListBean == null || (fansUser = followUserListBean.getToUser()) == null || (fansCount = fansUser.getFansCount()) == null) ? "" : NumberUtils.formatCount(fansCount.longValue()));
                Context fansContext = getContext();
                sb.append(fansContext != null ? fansContext.getString(R.string.gkd_fans) : null);
                sb.append("  ");
                String postCountText;
                UserBean postUser;
                Number postCount;
                if (!(followUserListBean == null || (postUser = followUserListBean.getToUser()) == null || (postCount = postUser.getPostCount()) == null)) {
                    postCountText = NumberUtils.formatCount(postCount.longValue());
                } else {
                    postCountText = "";
                }
                sb.append(postCountText);
                Context postsContext = getContext();
                sb.append(postsContext != null ? postsContext.getString(R.string.gkd_post_count) : null);
                text.setText(R.id.tv_intro, sb.toString());
            }
        }
        ImageView genderView = baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.iv_male) : null;
        // Made visible before the checks, so a recycled row that was hidden for another user
        // shows its icon again.
        if (genderView != null) {
            genderView.setVisibility(View.VISIBLE);
        }
        UserBean sexUser;
        Integer sex;
        if (followUserListBean == null || (sexUser = followUserListBean.getToUser()) == null) {
            sex = null;
        } else {
            sex = sexUser.getSex();
        }
        // Sex 1 or 6 gives the nu drawable and 2 or 5 the nan drawable. Anything else, including a
        // missing toUser, hides the icon.
        if ((sex == null || sex.intValue() != 1) && (sex == null || sex.intValue() != 6)) {
            if ((sex == null || sex.intValue() != 2) && (sex == null || sex.intValue() != 5)) {
                if (genderView != null) {
                    genderView.setVisibility(View.GONE);
                }
            } else if (genderView != null) {
                genderView.setImageResource(R.drawable.vip_2_0icon_gender_nan);
            }
        } else if (genderView != null) {
            genderView.setImageResource(R.drawable.vip_2_0icon_gender_nu);
        }
        LvLayout lvLayout = baseRVHolder != null ? (LvLayout) baseRVHolder.getViewOrNull(R.id.lv_level) : null;
        UserBean levelValueUser;
        Integer levelValue;
        if (followUserListBean == null || (levelValueUser = followUserListBean.getToUser()) == null) {
            levelValue = null;
        } else {
            levelValue = levelValueUser.getUserLevel();
        }
        UserBean iconCheckUser;
        // String.valueOf on the Integer level gives "null" or digits, never an empty string, so
        // the first test never holds. The badge's visibility therefore rests on userLevelIcon
        // alone: null or empty hides it, and any other value shows it.
        if (TextUtils.isEmpty(String.valueOf(levelValue)) || TextUtils.isEmpty((followUserListBean == null || (iconCheckUser = followUserListBean.getToUser()) == null) ? null : iconCheckUser.getUserLevelIcon())) {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.GONE);
            }
        } else {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.VISIBLE);
            }
            UserBean levelUser;
            // This branch is reached only with a non-empty userLevelIcon, which needs a non-null
            // toUser, so setLvNum runs whenever the badge is shown.
            if (!(followUserListBean == null || (levelUser = followUserListBean.getToUser()) == null)) {
                int userLevel = levelUser.getUserLevel();
                if (lvLayout != null) {
                    lvLayout.setLvNum(userLevel);
                }
            }
            UserBean iconUser;
            String userLevelIcon;
            // The level icon string is loaded as the badge background, with 13.0f passed unchanged
            // to loadBackground.
            if (!(followUserListBean == null || (iconUser = followUserListBean.getToUser()) == null || (userLevelIcon = iconUser.getUserLevelIcon()) == null || lvLayout == null)) {
                lvLayout.loadBackground(userLevelIcon, 13.0f);
            }
        }
        UserBean vipUser = followUserListBean != null ? followUserListBean.getToUser() : null;
        Boolean isVip = vipUser != null ? vipUser.isVip() : null;
        // Hides the VIP badge when the entry, its toUser or isVip is null.
        if (isVip == null) {
            if (baseRVHolder != null) {
                baseRVHolder.setGone(R.id.iv_vip, true);
            }
        } else if (isVip.booleanValue()) {
            if (baseRVHolder != null) {
                // The badge is made visible before its image is loaded, so a row that was hidden
                // for a non-VIP entry shows the icon again.
                baseRVHolder.setGone(R.id.iv_vip, false);
            }
            ImageUtil.loadVipIcon(baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iv_vip) : null);
        } else if (baseRVHolder != null) {
            baseRVHolder.setGone(R.id.iv_vip, true);
        }
        // The certification badge iv_ue follows the same rule as VIP. It is shown and loaded only
        // when isUploader is true, and hidden when it is false or when the entry, toUser or flag
        // is null.
        UserBean uploaderUser = followUserListBean != null ? followUserListBean.getToUser() : null;
        Boolean isUploader = uploaderUser != null ? uploaderUser.isUploader() : null;
        if (isUploader == null) {
            if (baseRVHolder != null) {
                baseRVHolder.setGone(R.id.iv_ue, true);
            }
        } else if (isUploader.booleanValue()) {
            if (baseRVHolder != null) {
                baseRVHolder.setGone(R.id.iv_ue, false);
            }
            ImageUtil.loadCertificationIcon(baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iv_ue) : null);
        } else if (baseRVHolder != null) {
            baseRVHolder.setGone(R.id.iv_ue, true);
        }
        if (baseRVHolder != null) {
            View itemView = baseRVHolder.itemView;
            if (itemView != null) {
                // Replaces the previous row's listener. toUser is read again at tap time, and a
                // null id is passed if the entry or toUser is null by then.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        UserDetailActivity.Companion companion = UserDetailActivity.Companion;
                        Context context = FollowUserAdapter2.this.getContext();
                        UserBean toUser = followUserListBean != null ? followUserListBean.getToUser() : null;
                        companion.start(context, 0, toUser != null ? toUser.getId() : null, null);
                    }
                });
            }
        }
        // The follow button is restyled on every bind. The setFollow* calls give one state the
        // yellow-stroke background and highlight colour, and the setHasFollow* calls give the
        // other state the white-stroke background and color_999999. Both states use text size 14.
        UserRelationTextView userRelationTextView = baseRVHolder != null ? (UserRelationTextView) baseRVHolder.getViewOrNull(R.id.tv_accept) : null;
        LottieAnimationView lottieAnimationView = baseRVHolder != null ? (LottieAnimationView) baseRVHolder.getViewOrNull(R.id.lav_accept) : null;
        if (userRelationTextView != null) {
            userRelationTextView.setFollowBb(R.drawable.background_yellow_stroke_5);
        }
        if (userRelationTextView != null) {
            userRelationTextView.setFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_highlight_text));
        }
        if (userRelationTextView != null) {
            userRelationTextView.setFollowTextSize(14.0f);
        }
        if (userRelationTextView != null) {
            userRelationTextView.setHasFollowBb(R.drawable.background_white_stroke_5);
        }
        if (userRelationTextView != null) {
            userRelationTextView.setHasFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
        if (userRelationTextView != null) {
            userRelationTextView.setHasFollowTextSize(14.0f);
        }
        if (userRelationTextView != null) {
            // The follow button gets the same toUser the row was drawn from.
            userRelationTextView.setUserInfo(followUserListBean != null ? followUserListBean.getToUser() : null);
        }
    }
}
