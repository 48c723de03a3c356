/*
 * Binds one row of users who gave a like: avatar, nickname, gender, VIP and uploader badges, a
 * follow control and a level badge, all read from bean.getUser(). The follow control is a
 * UserRelationTextView that is restyled and given the user on every bind. While
 * bean.isFollowLoading() is true and the relation is one of the handled values, a Lottie animation
 * replaces it. The constructor registers the user info area, the animation and the follow button
 * for child clicks.
 */
package com.mivonex.gkd.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.message.NewsZanUser;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 赞详情的适配
 */
public final class NewsZanDetailAdapter extends FragmentRecyclerAdapter<NewsZanUser> {
  public NewsZanDetailAdapter() {
    super(R.layout.item_zan_detail);

    this.addChildClickViewIds(R.id.viewUserInfo, R.id.animation_view, R.id.follow);
  }

  @Override
  protected void convert(@Nullable BaseRVHolder holder, @NotNull NewsZanUser bean) {
    /*头像*/
    ImageUtil.loadAvatar(holder == null ? null : (ImageView) holder.getView(R.id.ivHead), bean.getUser().getAvatar());
    if (holder != null) holder.setText(R.id.tvName, bean.getUser().getNickName());

    /*性别*/
    ImageView ivGender = holder == null ? null : (ImageView) holder.getView(R.id.ivGender);
    Integer sex = bean.getUser().getSex();
    // A null sex is treated as 0, which falls to the default branch and hides the icon. Codes 1
    // and 6 and codes 2 and 5 map to the same two drawables as in NewsZanAdapter.
    switch (sex == null ? 0 : sex) {
      case 1:
      case 6:
        if (ivGender != null) ivGender.setVisibility(View.VISIBLE);
        if (ivGender != null) ivGender.setImageResource(R.drawable.vip_2_0icon_gender_nu);
        break;
      case 2:
      case 5:
        if (ivGender != null) ivGender.setVisibility(View.VISIBLE);
        if (ivGender != null) ivGender.setImageResource(R.drawable.vip_2_0icon_gender_nan);
        break;
      default:
        if (ivGender != null) ivGender.setVisibility(View.GONE);
        break;
    }
    /*VIP*/
    ImageView isvip = holder == null ? null : (ImageView) holder.getView(R.id.iv_vip);
    if (true == bean.getUser().isVip()) {
      ImageUtil.loadVipIcon(isvip);
      if (isvip != null) isvip.setVisibility(View.VISIBLE);
    } else {
      if (isvip != null) isvip.setVisibility(View.GONE);
    }
    /*是否有作者身份*/
    ImageView isauthor = holder == null ? null : (ImageView) holder.getView(R.id.iv_author);
    // Boolean.valueOf(true).equals makes a null isUploader() count as false, so the badge is
    // hidden.
    if (Boolean.valueOf(true).equals(bean.getUser().isUploader())) {
      ImageUtil.loadCertificationIcon(isauthor);
      if (isauthor != null) isauthor.setVisibility(View.VISIBLE);
    } else {
      if (isauthor != null) isauthor.setVisibility(View.GONE);
    }

    UserRelationTextView mUserRelationTextView = holder == null ? null : (UserRelationTextView) holder.getView(R.id.follow);
    // The button styles are set again on every bind: the yellow-stroke drawable for the follow
    // state and the white-stroke drawable for the followed state, both at 14f. This keeps recycled
    // rows consistent before setUserInfo hands over the user.
    if (mUserRelationTextView != null)
      mUserRelationTextView.setFollowBb(R.drawable.background_yellow_stroke_5);
    if (mUserRelationTextView != null)
      mUserRelationTextView.setFollowTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
    if (mUserRelationTextView != null)
      mUserRelationTextView.setFollowTextSize(14f);
    if (mUserRelationTextView != null)
      mUserRelationTextView.setHasFollowBb(R.drawable.background_white_stroke_5);
    if (mUserRelationTextView != null)
      mUserRelationTextView.setHasFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    if (mUserRelationTextView != null)
      mUserRelationTextView.setHasFollowTextSize(14f);
    if (mUserRelationTextView != null)
      mUserRelationTextView.setUserInfo(bean.getUser());

    LottieAnimationView animationView = holder == null ? null : (LottieAnimationView) holder.getView(R.id.animation_view);
    // While a follow request is loading, relation 2 or 8 plays follow.json on the yellow-stroke
    // background, and 3 or 4 plays discover_cancelfollow.json on the white-stroke background. In
    // both cases the button is hidden. The backgrounds match the button's own drawables, so the
    // animation appears in the same frame.
    if (bean.isFollowLoading()) {
      if (bean.getUser().getRelation() == 2 || bean.getUser().getRelation() == 8) {
        //关注
        if (animationView != null) animationView.setBackgroundResource(R.drawable.background_yellow_stroke_5);
        if (animationView != null) animationView.setVisibility(View.VISIBLE);
        if (mUserRelationTextView != null) mUserRelationTextView.setVisibility(View.GONE);
        if (animationView != null) animationView.setAnimation("follow.json");
        if (animationView != null) animationView.playAnimation();
      } else if (bean.getUser().getRelation() == 3 || bean.getUser().getRelation() == 4) {
        //已关注
        if (animationView != null)
          animationView.setBackgroundResource(R.drawable.background_white_stroke_5);
        if (animationView != null)
          animationView.setVisibility(View.VISIBLE);
        if (mUserRelationTextView != null) mUserRelationTextView.setVisibility(View.GONE);
        if (animationView != null)
          animationView.setAnimation("discover_cancelfollow.json");
        if (animationView != null) animationView.playAnimation();
      } else {
        // For any other relation, or when not loading, the animation is hidden and cancelled and
        // the button is shown again. This stops an animation left running on a reused row.
        if (animationView != null) animationView.setVisibility(View.GONE);
        if (animationView != null) animationView.cancelAnimation();
        if (mUserRelationTextView != null) mUserRelationTextView.setVisibility(View.VISIBLE);
      }
    } else {
      if (animationView != null) animationView.setVisibility(View.GONE);
      if (animationView != null) animationView.cancelAnimation();
      if (mUserRelationTextView != null) mUserRelationTextView.setVisibility(View.VISIBLE);
    }

    LvLayout tvLevel = holder == null ? null : (LvLayout) holder.getView(R.id.ivLevel);
    // String.valueOf never yields an empty string, so only an empty icon hides the level. Note
    // that getLevelName is tested, but getUserLevel is the value that is displayed.
    if (TextUtils.isEmpty(String.valueOf(bean.getUser().getLevelName())) || TextUtils.isEmpty(bean.getUser().getUserLevelIcon())) {
      if (tvLevel != null) tvLevel.setVisibility(View.GONE);
    } else {
      if (tvLevel != null) tvLevel.setVisibility(View.VISIBLE);
      if (tvLevel != null) tvLevel.setLvNum(bean.getUser().getUserLevel());
      if (tvLevel != null) tvLevel.loadBackground(bean.getUser().getUserLevelIcon(), 13f);
    }
  }
}
