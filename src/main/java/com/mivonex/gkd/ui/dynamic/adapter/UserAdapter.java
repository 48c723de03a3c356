/*
 * Fills one recommend-user row directly from a UserBean: avatar, nickname, a fans-and-posts line,
 * gender icon, level badge, VIP and uploader badges, a row tap that opens UserDetailActivity, and
 * the follow button. It uses the same layout and child-click registration as FollowUserAdapter2,
 * but it has no fallback for a missing user. A null user, isVip or isUploader reaches
 * Intrinsics.throwNpe, which stops the bind. That early stop is also what lets the click handler
 * use the user without a check.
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
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;

import kotlin.jvm.internal.Intrinsics;

public final class UserAdapter extends FragmentRecyclerAdapter<UserBean> {

    /**
     * Same layout and tv_accept child-click registration as FollowUserAdapter2, so follow-button
     * taps go to the adapter's item-child click listener.
     */
    public UserAdapter() {
        super(R.layout.item_dynamic_recommend_user);
        addChildClickViewIds(new int[]{R.id.tv_accept});
    }

    /**
     * Rewrites all views on each call because the holder may carry a previous user's state. Items
     * are expected to be non-null users with isVip and isUploader set; see the badge checks.
     */
    @Override
    protected void convert(BaseRVHolder baseRVHolder, final UserBean user) {
        String postCountText;
        ImageUtil.loadAvatar(baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.iv_head) : null, user != null ? user.getAvatar() : null);
        if (baseRVHolder != null) {
            BaseViewHolder text = baseRVHolder.setText(R.id.tv_name, user != null ? user.getNickName() : null);
            if (text != null) {
                // The intro is the fans count, the fans label, two spaces, the post count, then
                // the post label, with each count passed through NumberUtils.formatCount.
                StringBuilder sb = new StringBuilder();
                Number fansCount = user != null ? user.getFansCount() : null;
                sb.append(fansCount != null ? NumberUtils.formatCount(fansCount.longValue()) : null);
                Context fansContext = getContext();
                sb.append(fansContext != null ? fansContext.getString(R.string.gkd_fans) : null);
                sb.append("  ");
                Number postCount = user != null ? user.getPostCount() : null;
                if (postCount != null) {
                    postCountText = NumberUtils.formatCount(postCount.longValue());
                } else {
                    postCountText = null;
                }
                sb.append(postCountText);
                Context postsContext = getContext();
                sb.append(postsContext != null ? postsContext.getString(R.string.gkd_post_count) : null);
                text.setText(R.id.tv_intro, sb.toString());
            }
        }
        ImageView imageView = baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.iv_male) : null;
        // Reset to visible before the sex check, because only the check's last branch hides the
        // icon; without this reset, a reused row stays hidden after binding a user with a known
        // sex.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        Integer sex = user != null ? user.getSex() : null;
        // Sex 1 or 6 shows the nu drawable and 2 or 5 the nan drawable. Any other value, or null,
        // hides the icon.
        if ((sex != null && sex.intValue() == 1) || (sex != null && sex.intValue() == 6)) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.vip_2_0icon_gender_nu);
            }
        } else if ((sex != null && sex.intValue() == 2) || (sex != null && sex.intValue() == 5)) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.vip_2_0icon_gender_nan);
            }
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        LvLayout lvLayout = baseRVHolder != null ? (LvLayout) baseRVHolder.getViewOrNull(R.id.lv_level) : null;
        // The level is boxed and turned into a string, which is "null" or digits and never empty.
        // So the badge hides exactly when user is null or userLevelIcon is null or empty.
        if (TextUtils.isEmpty(String.valueOf(user != null ? Integer.valueOf(user.getUserLevel()) : null)) || TextUtils.isEmpty(user != null ? user.getUserLevelIcon() : null)) {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.GONE);
            }
        } else {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.VISIBLE);
            }
            if (user != null) {
                int userLevel = user.getUserLevel();
                if (lvLayout != null) {
                    lvLayout.setLvNum(userLevel);
                }
            }
            if (user != null) {
                String userLevelIcon = user.getUserLevelIcon();
                if (userLevelIcon != null && lvLayout != null) {
                    lvLayout.loadBackground(userLevelIcon, 13.0f);
                }
            }
        }
        // A null user or a null isVip reaches Intrinsics.throwNpe, which throws a
        // NullPointerException. Binding stops here for such items, and nothing after this point is
        // set for them.
        Boolean isVip = user != null ? user.isVip() : null;
        if (isVip == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (isVip.booleanValue()) {
            if (baseRVHolder != null) {
                baseRVHolder.setGone(R.id.iv_vip, false);
            }
            ImageUtil.loadVipIcon(baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iv_vip) : null);
        } else if (baseRVHolder != null) {
            baseRVHolder.setGone(R.id.iv_vip, true);
        }
        // Same rule for isUploader: null throws, true shows iv_ue and loads the certification
        // icon, and false hides it.
        Boolean isUploader = user != null ? user.isUploader() : null;
        if (isUploader == null) {
            Intrinsics.throwNpe();
            throw null;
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
                // user is non-null whenever this listener is installed, since a null user would
                // already have thrown at the isVip check. That is why user.getId() is called
                // without a guard.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        UserDetailActivity.Companion.start(UserAdapter.this.getContext(), 0, user.getId(), null);
                    }
                });
            }
        }
        // Follow button styling is identical to FollowUserAdapter2, and the bound UserBean is
        // passed as is to setUserInfo.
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
            userRelationTextView.setUserInfo(user);
        }
    }
}
