/*
 * Static helpers for follow buttons: one picks the id a follow request should target, and the
 * others swap a relation label for a Lottie animation and back. A caller plays one of the two
 * animations, which hides the UserRelationTextView and shows the LottieAnimationView in its place.
 * It later calls hideFollowAnimation to restore the label and stop playback.
 */
package com.mivonex.gkd.follow;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.widget.UserRelationTextView;

public final class FollowRelationHelper {

    /**
     * 关注api对应的id分配逻辑
     */
    public static final Long getFollowTargetId(FollowStatusBean followStatusBean) {
        // Ids are tried in a fixed order: follow, cancel-follow, black, cancel-black. For example,
        // when both followId and blackId are set, followId wins. The last branch is taken
        // unchecked, so the result is null when all four are null.
        Long targetId;
        if (followStatusBean.getFollowId() != null) {
            targetId = followStatusBean.getFollowId();
        } else if (followStatusBean.getCancelFollowId() != null) {
            targetId = followStatusBean.getCancelFollowId();
        } else if (followStatusBean.getBlackId() != null) {
            targetId = followStatusBean.getBlackId();
        } else {
            targetId = followStatusBean.getCancelBlackId();
        }

        return targetId;
    }

    /**
     * 显示关注动画，关系为 3 或 4 时不播放
     */
    public static final void showFollowAnimation(int relation, UserRelationTextView tv_select, LottieAnimationView lav_follow) {
        // Null views or a relation of 3 or 4 make this a no-op, and the label stays visible.
        if (tv_select != null && lav_follow != null && relation != 3 && relation != 4) {
            tv_select.setVisibility(View.GONE);
            lav_follow.setVisibility(View.VISIBLE);
            lav_follow.setAnimation("discover_addfollow.json");
            lav_follow.setBackgroundResource(R.drawable.background_yellow_stroke_5);
            lav_follow.playAnimation();
        }
    }

    /**
     * 显示取消关注动画
     */
    public static final void showCancelFollowAnimation(UserRelationTextView tv_select, LottieAnimationView lav_follow) {
        // Unlike showFollowAnimation, there is no guard here, so both views must be non-null.
        tv_select.setVisibility(View.GONE);
        lav_follow.setVisibility(View.VISIBLE);
        lav_follow.setAnimation("discover_cancelfollow.json");
        lav_follow.setBackgroundResource(R.drawable.background_white_stroke_5);
        lav_follow.playAnimation();
    }

    public static final void hideFollowAnimation(UserRelationTextView tv_select, LottieAnimationView lav_follow) {
        tv_select.setVisibility(View.VISIBLE);
        lav_follow.setVisibility(View.GONE);
        // Listeners are removed before cancelAnimation, so listeners that callers attached are not
        // told about this cancel.
        lav_follow.removeAllAnimatorListeners();
        lav_follow.cancelAnimation();
    }
}
