/*
 * Binds one row of the like-message list: the sender's avatar, name, gender, VIP and uploader
 * badges and level, then a summary line, up to three liker avatars, a relative time and a preview
 * of the liked content. The summary text and avatar row depend on digCount and on the size of
 * digUserList. The preview depends first on getPostEnable and then on the target's type. Every
 * view lookup goes through a nullable holder, so a null holder turns each view update into a
 * no-op, while the static ImageUtil loaders still run with null views.
 */
package com.mivonex.gkd.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.VideoSourceBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.message.DigUser;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;

import kotlin.collections.CollectionsKt;

public final class NewsZanAdapter extends FragmentRecyclerAdapter<MessageBean> {
  public NewsZanAdapter() {
    super(R.layout.item_message_zan);

    // These ids are routed to the adapter's child-click listener; convert puts what a listener
    // needs on the views as tags: the sender id on ivAvatar, a DigUser on avatar1 to avatar3, and
    // the target content on clZan.
    this.addChildClickViewIds(R.id.iv_coverVideo, R.id.viewUser, R.id.ivAvatar, R.id.clZan, R.id.avatar1, R.id.avatar2, R.id.avatar3);
  }

  @Override
  protected void convert(@Nullable BaseRVHolder holder, @NotNull MessageBean item) {
    ImageView ivAvatar;
    ImageView ivGender;
    ImageView isvip;
    ImageView isauthor;
    LvLayout tvLevel;
    TextView tvMsgContent;
    View llShowMessage;
    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    View clZan;
    ImageView iv_coverVideo;
    ImageView ivPlay;
    TextView tvMessageType;


    /*头像*/
    ivAvatar = holder == null ? null : (ImageView) holder.getView(R.id.ivAvatar);
    // Storing the sender id as the tag lets an avatar click identify the user from the view alone,
    // without finding the bound item.
    if (ivAvatar != null) {
      ivAvatar.setTag(item.getSendUserId());
    }
    ImageUtil.loadAvatar(ivAvatar, item.getSendAvatar());
    if (holder != null) {
      holder.setText(R.id.tvName, item.getSendNikeName());
    }

    /*性别*/
    ivGender = holder == null ? null : (ImageView) holder.getView(R.id.ivGender);
    // Codes 1 and 6 share the _nu drawable and 2 and 5 share the _nan drawable; any other code, 0
    // included, hides the icon. Every branch sets visibility, so a recycled row never keeps the
    // previous item's state.
    switch (item.getSendSex()) {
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
    isvip = holder == null ? null : (ImageView) holder.getView(R.id.iv_vip);
    // The badge is loaded before it is made visible, and the else branch hides it explicitly,
    // because row views are reused between items.
    if (item.getSendIsVip()) {
      ImageUtil.loadVipIcon(isvip);
      if (isvip != null) isvip.setVisibility(View.VISIBLE);
    } else {
      if (isvip != null) isvip.setVisibility(View.GONE);
    }
    /*是否有作者身份*/
    isauthor = holder == null ? null : (ImageView) holder.getView(R.id.iv_author);
    if (item.getSendIsUploader()) {
      ImageUtil.loadCertificationIcon(isauthor);
      if (isauthor != null) isauthor.setVisibility(View.VISIBLE);
    } else {
      if (isauthor != null) isauthor.setVisibility(View.GONE);
    }
    /*等级*/
    tvLevel = holder == null ? null : (LvLayout) holder.getView(R.id.tvLevel);
    // String.valueOf never returns an empty string (null becomes "null"), so in practice only a
    // null or empty level icon hides the level view.
    if (TextUtils.isEmpty(String.valueOf(item.getSendLevel())) || TextUtils.isEmpty(item.getSendLevelIcon())) {
      if (tvLevel != null) tvLevel.setVisibility(View.GONE);
    } else {
      if (tvLevel != null) tvLevel.setVisibility(View.VISIBLE);
      if (tvLevel != null) tvLevel.setLvNum(item.getSendLevel());
      if (tvLevel != null) tvLevel.loadBackground(item.getSendLevelIcon(), 13f);
    }
    /*如果只有一个赞 显示赞了你的评论或者帖子*/
    tvMsgContent = holder == null ? null : (TextView) holder.getView(R.id.tvMsgContent);
    llShowMessage = holder == null ? null : holder.getView(R.id.llShowMessage);
    // With more than one like, the formatted count is placed before the post or comment tip and
    // the liker group is shown; for example, digCount 5 on target type 2 gives the count string
    // for 5 followed by the post tip. With one like or none, the else branch shows only the tip.
    if (item.getDigCount() > 1) {
      if (llShowMessage != null) llShowMessage.setVisibility(View.VISIBLE);
      String num = getContext().getString(R.string.gkd_zan_num_tips, item.getDigCount());
      // Target type 2 selects the post tip, and every other type falls back to the comment tip;
      // the single-like branch below makes the same choice.
      if (item.getTargetType() == 2) {
        if (tvMsgContent != null) {
          Context context = getContext();
          tvMsgContent.setText(num + (context != null ? context
                  .getString(R.string.gkd_zan_post_tips) : null));
        }
      } else {
        if (tvMsgContent != null) {
          Context context = getContext();
          tvMsgContent.setText(num + (context != null ? context
                  .getString(R.string.gkd_zan_comment_tips) : null));
        }
      }

      avatar1 = holder == null ? null : (ImageView) holder.getView(R.id.avatar1);
      avatar2 = holder == null ? null : (ImageView) holder.getView(R.id.avatar2);
      avatar3 = holder == null ? null : (ImageView) holder.getView(R.id.avatar3);
      clZan = holder == null ? null : holder.getView(R.id.clZan);
      // The clZan tag carries the liked target's content, so a click on that area can act on it
      // without reading the bound item.
      if (clZan != null) clZan.setTag(item.getTargetContentJson());
      // A null list counts as size 0. Branches: more than 3 shows three avatars plus clZan,
      // exactly 3 shows three without clZan, 2 shows two, and 1 or 0 shows at most avatar1. For
      // example, 5 likers fill the avatars from indices 0, 1 and 2 and make clZan visible.
      int size = item.getDigUserList() == null ? 0 : item.getDigUserList().size();
      if (size > 3) {
        if (clZan != null) clZan.setVisibility(View.VISIBLE);
        if (avatar1 != null) avatar1.setVisibility(View.VISIBLE);
        if (avatar2 != null) avatar2.setVisibility(View.VISIBLE);
        if (avatar3 != null) avatar3.setVisibility(View.VISIBLE);
        // getOrNull returns null for an index past the end, so a missing liker gives a null tag
        // and a null avatar URL rather than an exception.
        DigUser digUser1 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 0);
        DigUser digUser2 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 1);
        DigUser digUser3 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 2);
        if (avatar1 != null) avatar1.setTag(digUser1);
        if (avatar2 != null) avatar2.setTag(digUser2);
        if (avatar3 != null) avatar3.setTag(digUser3);
        ImageUtil.loadAvatar(avatar1, digUser1 == null ? null : digUser1.getAvatar());
        ImageUtil.loadAvatar(avatar2, digUser2 == null ? null : digUser2.getAvatar());
        ImageUtil.loadAvatar(avatar3, digUser3 == null ? null : digUser3.getAvatar());
      } else if (size == 3) {
        if (clZan != null) clZan.setVisibility(View.GONE);
        if (avatar1 != null) avatar1.setVisibility(View.VISIBLE);
        if (avatar2 != null) avatar2.setVisibility(View.VISIBLE);
        if (avatar3 != null) avatar3.setVisibility(View.VISIBLE);
        DigUser digUser1 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 0);
        DigUser digUser2 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 1);
        DigUser digUser3 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 2);
        if (avatar1 != null) avatar1.setTag(digUser1);
        if (avatar2 != null) avatar2.setTag(digUser2);
        if (avatar3 != null) avatar3.setTag(digUser3);
        ImageUtil.loadAvatar(avatar1, digUser1 == null ? null : digUser1.getAvatar());
        ImageUtil.loadAvatar(avatar2, digUser2 == null ? null : digUser2.getAvatar());
        ImageUtil.loadAvatar(avatar3, digUser3 == null ? null : digUser3.getAvatar());
      } else if (size == 2) {
        if (clZan != null) clZan.setVisibility(View.GONE);
        if (avatar1 != null) avatar1.setVisibility(View.VISIBLE);
        if (avatar2 != null) avatar2.setVisibility(View.VISIBLE);
        if (avatar3 != null) avatar3.setVisibility(View.GONE);
        DigUser digUser1 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 0);
        DigUser digUser2 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 1);
        if (avatar1 != null) avatar1.setTag(digUser1);
        if (avatar2 != null) avatar2.setTag(digUser2);
        ImageUtil.loadAvatar(avatar1, digUser1 == null ? null : digUser1.getAvatar());
        ImageUtil.loadAvatar(avatar2, digUser2 == null ? null : digUser2.getAvatar());
      } else {
        if (clZan != null) clZan.setVisibility(View.GONE);
        // This branch covers sizes 0 and 1. For 0, getOrNull yields null, so avatar1 is hidden,
        // its tag is cleared and loadAvatar gets a null URL.
        if (avatar1 != null) avatar1.setVisibility(size == 1 ? View.VISIBLE : View.GONE);
        if (avatar2 != null) avatar2.setVisibility(View.GONE);
        if (avatar3 != null) avatar3.setVisibility(View.GONE);
        DigUser digUser1 = item.getDigUserList() == null ? null : CollectionsKt.getOrNull(item.getDigUserList(), 0);
        if (avatar1 != null) avatar1.setTag(digUser1);
        ImageUtil.loadAvatar(avatar1, digUser1 == null ? null : digUser1.getAvatar());
      }
    } else {
      if (llShowMessage != null) llShowMessage.setVisibility(View.GONE);
      if (item.getTargetType() == 2) {
        if (tvMsgContent != null) {
          Context context = getContext();
          tvMsgContent.setText(context != null ? context.getString(R.string.gkd_zan_post_tips) : null);
        }
      } else {
        if (tvMsgContent != null) {
          Context context = getContext();
          tvMsgContent.setText(context != null ? context.getString(R.string.gkd_zan_comment_tips) : null);
        }
      }
    }

    //这里需要显示相对时间
    if (holder != null) {
      // The newest like time is handed to Date unchanged, so it is read as epoch milliseconds;
      // NotificationAdapter, by contrast, scales its send time from seconds.
      holder.setText(R.id.tv_time, DateUtils.getRelativeTime(new Date(item.getNewestDigCreateTime())));
    }

    iv_coverVideo = holder == null ? null : (ImageView) holder.getView(R.id.iv_coverVideo);
    ivPlay = holder == null ? null : (ImageView) holder.getView(R.id.iv_play);
    tvMessageType = holder == null ? null : (TextView) holder.getView(R.id.tvMessageType);

    // When getPostEnable is false, the cover and play icon are hidden and the deleted-post text is
    // shown. The early return keeps the type switch below from overriding this.
    if (!item.getPostEnable()) {
      if (iv_coverVideo != null) iv_coverVideo.setVisibility(View.GONE);
      if (ivPlay != null) ivPlay.setVisibility(View.GONE);
      if (tvMessageType != null) tvMessageType.setVisibility(View.VISIBLE);
      if (tvMessageType != null) {
        Context context = getContext();
        tvMessageType.setText(context != null ? context.getString(R.string.gkd_post_had_deleted) : null);
      }
      return;
    }
    RecommendBean.ListBean targetContentJson = item.getTargetContentJson();
    // A missing target or a null type returns without touching the preview views.
    Integer type = targetContentJson == null ? null : targetContentJson.getType();
    if (type == null) {
      return;
    }
    // Type 2 shows a cover without the play icon, type 3 shows a cover with it, and type 1 shows
    // the title text instead of an image; any other type leaves the preview views unchanged.
    switch (type) {
      case 2: {
        if (ivPlay != null) ivPlay.setVisibility(View.GONE);
        if (iv_coverVideo != null) iv_coverVideo.setVisibility(View.VISIBLE);
        if (tvMessageType != null) tvMessageType.setVisibility(View.GONE);
        VideoSourceBean sourceBean = VideoPlayerHelper.buildVideoSource(item.getTargetContentJson(), 0, 0);
        // The explicit cover is preferred and the first-frame cover is used when it is empty.
        // getThumbWidth is passed as both width and height, so the thumbnail is requested square.
        ImageUtil.loadImageSized(iv_coverVideo, !TextUtils.isEmpty(sourceBean.getCover()) ? sourceBean.getCover() : sourceBean.getFirstFrameCover(), ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());
        break;
      }
      case 3: {
        if (ivPlay != null) ivPlay.setVisibility(View.VISIBLE);
        if (iv_coverVideo != null) iv_coverVideo.setVisibility(View.VISIBLE);
        if (tvMessageType != null) tvMessageType.setVisibility(View.GONE);
        VideoSourceBean sourceBean = VideoPlayerHelper.buildVideoSource(item.getTargetContentJson(), 0, 0);
        ImageUtil.loadImageSized(iv_coverVideo, !TextUtils.isEmpty(sourceBean.getCover()) ? sourceBean.getCover() : sourceBean.getFirstFrameCover(), ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());
        break;
      }
      case 1:
        if (ivPlay != null) ivPlay.setVisibility(View.GONE);
        if (iv_coverVideo != null) iv_coverVideo.setVisibility(View.GONE);
        if (tvMessageType != null) tvMessageType.setVisibility(View.VISIBLE);
        // Type 1 content has no image, so the target's title field stands in as text in the same
        // slot.
        if (tvMessageType != null) tvMessageType.setText(targetContentJson.title);
        break;
    }
  }
}
