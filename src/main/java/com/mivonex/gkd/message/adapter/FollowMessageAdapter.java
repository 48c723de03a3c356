/*
 * Binds one follow notification row from a MessageBean: sender avatar, name, relative time, a
 * follow button, and VIP, gender, uploader and level badges. The follow button is a
 * UserRelationTextView styled for its two states and given the whole item. While a follow request
 * is in progress, a Lottie animation chosen by the current follow relation takes the button's
 * place. As in the comment rows, each view lookup allows for a null holder, while item must not be
 * null.
 */
package com.mivonex.gkd.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;

import java.util.Date;

public final class FollowMessageAdapter extends FragmentRecyclerAdapter<MessageBean> {

    /**
     * Registers the follow text, the top area and the follow animation view as child-click targets
     * on the item layout.
     */
    public FollowMessageAdapter() {
        super(R.layout.gkd_item_message_follow);
        addChildClickViewIds(R.id.tv_follow, R.id.ll_top, R.id.lav_follow);
    }

    @Override
    protected void convert(BaseRVHolder holder, MessageBean item) {
        final ImageView ivAvatar = holder != null? (ImageView)holder.getView(R.id.iv_head) : null;
        ImageUtil.loadAvatar(ivAvatar, item.getSendAvatar());

        if (holder != null) {
            holder.setText(R.id.tv_user_name, item.getSendNikeName());
        }
        if (holder != null) {
            // sendAt is multiplied by 1000 to give the milliseconds Date expects, so 45 becomes
            // 45000 ms, before DateUtils turns it into relative time.
            holder.setText(R.id.tv_time, DateUtils.getRelativeTime(new Date(item.getSendAt() * 1000)));
        }

        // Both state styles are set before setUserInfo receives the item. The follow state uses
        // the yellow stroke background with colour BF9D61, and the followed state uses the white
        // stroke background with 666666, both at text size 14.
        final UserRelationTextView tvFollow = holder != null? (UserRelationTextView)holder.getView(R.id.tv_follow) : null;
        if (tvFollow != null) {
            tvFollow.setFollowBb(R.drawable.background_yellow_stroke_5);
        }
        if (tvFollow !=null) {
            tvFollow.setFollowTextColor(ContextCompat.getColor(getContext(),R.color.color_BF9D61));
        }
        if(tvFollow !=null)tvFollow.setFollowTextSize(14.0f);
        if (tvFollow !=null) {
            tvFollow.setHasFollowBb(R.drawable.background_white_stroke_5);
        }
        if (tvFollow !=null) {
            tvFollow.setHasFollowTextColor(ContextCompat.getColor(getContext(),R.color.color_666666));
        }
        if(tvFollow !=null)tvFollow.setHasFollowTextSize(14.0f);
        if(tvFollow !=null)tvFollow.setUserInfo(item);

        ImageView ivVipFlag = holder != null ? (ImageView) holder.getView(R.id.iv_vip_flag) : null;
        if (item.getSendIsVip()) {
            ImageUtil.loadVipIcon(ivVipFlag);
            if (ivVipFlag != null) {
                ivVipFlag.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivVipFlag != null) {
                ivVipFlag.setVisibility(View.GONE);
            }
        }
        ImageView ivGenderFlag = holder != null ? (ImageView) holder.getView(R.id.iv_gender_flag) : null;
        // Same mapping as the comment rows: 1 and 6 use one drawable, 2 and 5 the other, and every
        // other value hides the flag.
        switch (item.getSendSex()) {
            case 1:
            case 6:
                if (ivGenderFlag != null) {
                    ivGenderFlag.setVisibility(View.VISIBLE);
                }
                if (ivGenderFlag != null) {
                    ivGenderFlag.setImageResource(R.drawable.vip_2_0icon_gender_nu);
                }
                break;
            case 2:
            case 5:
                if (ivGenderFlag != null) {
                    ivGenderFlag.setVisibility(View.VISIBLE);
                }
                if (ivGenderFlag != null) {
                    ivGenderFlag.setImageResource(R.drawable.vip_2_0icon_gender_nan);
                }
                break;
            case 0:
            case 3:
            case 4:
            default:
                if (ivGenderFlag != null) {
                    ivGenderFlag.setVisibility(View.GONE);
                }
                break;
        }

        ImageView ivUserUp = holder != null ? (ImageView) holder.getView(R.id.iv_user_up) : null;
        if (item.getSendIsUploader()) {
            ImageUtil.loadCertificationIcon(ivUserUp);
            if (ivUserUp != null) {
                ivUserUp.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivUserUp != null) {
                ivUserUp.setVisibility(View.GONE);
            }
            // Senders who are not uploaders also have the follow button hidden at this point.
            if(tvFollow != null)tvFollow.setVisibility(View.GONE);
        }

        final LottieAnimationView lavFollow = holder != null? (LottieAnimationView)holder.getView(R.id.lav_follow) : null;

        // While isFollowLoading is set, relation 2 or 8 swaps the button for the follow animation
        // on the button's yellow follow-state background. Relation 3 or 4 plays the cancel-follow
        // animation on the white followed-state background. Any other relation, or no loading,
        // cancels and hides the animation and shows the button. Every path here sets the button's
        // visibility, so this block decides it after the uploader check.
        if (item.isFollowLoading()) {
            if ((item.getFollowRelation() == 2) || (item.getFollowRelation() == 8)) {
                if (lavFollow != null) {
                    lavFollow.setBackgroundResource(R.drawable.background_yellow_stroke_5);
                }
                if (lavFollow != null) {
                    lavFollow.setVisibility(View.VISIBLE);
                }
                if(tvFollow != null)tvFollow.setVisibility(View.GONE);
                if (lavFollow != null) {
                    lavFollow.setAnimation("follow.json");
                }
                if (lavFollow != null) {
                    lavFollow.playAnimation();
                }
            } else if ((item.getFollowRelation() == 3) || (item.getFollowRelation() == 4)) {
                if (lavFollow != null) {
                    lavFollow.setBackgroundResource(R.drawable.background_white_stroke_5);
                }
                if (lavFollow != null) {
                    lavFollow.setVisibility(View.VISIBLE);
                }
                if(tvFollow != null)tvFollow.setVisibility(View.GONE);
                if (lavFollow != null) {
                    lavFollow.setAnimation("discover_cancelfollow.json");
                }
                if (lavFollow != null) {
                    lavFollow.playAnimation();
                }
            } else {
                if (lavFollow != null) {
                    lavFollow.setVisibility(View.GONE);
                }
                if (lavFollow != null) {
                    lavFollow.cancelAnimation();
                }
                if (tvFollow != null) {
                    tvFollow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (lavFollow != null) {
                lavFollow.setVisibility(View.GONE);
            }
            if (lavFollow != null) {
                lavFollow.cancelAnimation();
            }
            if (tvFollow != null) {
                tvFollow.setVisibility(View.VISIBLE);
            }
        }
        // The level badge is hidden when either the level text or the icon URL is empty; otherwise
        // it shows the level over the icon, loaded with a size argument of 13, as in the comment
        // rows.
        LvLayout layoutLv = holder != null ? (LvLayout) holder.getView(R.id.iv_lv) : null;
        if (TextUtils.isEmpty(String.valueOf(item.getSendLevel())) || TextUtils.isEmpty(item.getSendLevelIcon())) {
            if (layoutLv != null) {
                layoutLv.setVisibility(View.GONE);
            }
        } else {
            if (layoutLv != null) {
                layoutLv.setVisibility(View.VISIBLE);
            }
            if (layoutLv != null) {
                layoutLv.setLvNum(item.getSendLevel());
            }
            if (layoutLv != null) {
                layoutLv.loadBackground(item.getSendLevelIcon(), 13.0f);
            }
        }
    }
}
