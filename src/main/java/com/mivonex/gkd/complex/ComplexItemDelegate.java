/*
 * Binds one row of the post list: the author header, a body chosen by post type, a follow, collect
 * or status area chosen by page type, and the dig, bury, comment and share row. A full bind goes
 * through convert(helper, item). That method reads everything from item.getPost(), calls
 * bindVideoPlayer for video posts, and ends by calling the shared ActionBinder. The payload
 * overload runs only part of that work. It redraws just the action row or the unlock image pager
 * when the first payload names them, and leaves the row alone for the god-comment payload. Both
 * convert and ActionBinder check the examine status to lock interaction, so the two status sets
 * must be changed together. Holders are reused across rows, so nearly every branch sets visibility
 * and state both ways rather than relying on layout defaults.
 */
package com.mivonex.gkd.complex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.quatanix.basic.utils.ScreenKt;
import com.quatanix.basic.utils.TimeFormatter;
import com.mivonex.gkd.NormalStdPlayer;
import com.mivonex.gkd.base.WeakFragmentBaseAdapter;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.dataGather.DataGatherManager;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.helper2.TransitionNames;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.utils.PayPermissionUtils;
import com.mivonex.gkd.utils.StringUtil;
import com.mivonex.gkd.video.ExpandMaxLineView;
import com.mivonex.gkd.video.YoutubePostPlayer;
import com.mivonex.gkd.widget.CommonViewPager;
import com.mivonex.gkd.widget.CustomPayGuideView;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;
import com.mivonex.gkd.widget.VideoTagsWrapView;

import cn.jzvd.PlayerEventListener;

import java.util.List;
import java.util.Objects;

/*
* 帖子列表条目
* */
public final class ComplexItemDelegate extends WeakFragmentBaseAdapter<ComplexBean> {

    /**
     * These dp sizes are turned into pixels once, when the class loads. The 211 dp height is used
     * for regular video cards. The 8 dp radius, 15 dp left margin and 248 by 441 dp size apply
     * only to short-video cards in bindVideoPlayer.
     */
    private static final int normalHeight = ScreenKt.dpToPx(211.0F);
    private static final float cornerRadius = ScreenKt.dpToPx(8.0F);
    private static final int videoMarginLeft = ScreenKt.dpToPx(15.0F);
    /**
     * Short-video cards form a portrait box 248 dp wide and 441 dp tall, about 1.78 times taller
     * than wide.
     */
    private static final int videoWidth = ScreenKt.dpToPx(248.0F);
    private static final int videoHeight = ScreenKt.dpToPx(441.0F);

    /**
     * Chooses which of the follow, collect or status views convert shows. A null value is treated
     * as an empty string and falls into the default case.
     */
    private final String pageType;
    /**
     * When true, the status text is enabled and shows a trailing delete drawable; when false, both
     * are cleared.
     */
    private final boolean canDelete;
    /**
     * Sent with each player's GatherEventBean, so data-gathering events from a video carry this
     * list's page id.
     */
    private final String pageId;
    /**
     * Handed to every bound video player as the last step of bindVideoPlayer.
     */
    private final PlayerEventListener playerCallback;
    /**
     * A video post gets the short-video card only when this is true and
     * VideoPlayerHelper.isShortVideo also returns true for the post.
     */
    private final boolean videoCardMode;
    /**
     * Set on each bound NormalStdPlayer through setLifecycleOwner.
     */
    private final LifecycleOwner lifecycleOwner;

    /**
     * Only stores the per-list settings; nothing is bound until convert runs, and all six values
     * stay fixed for the life of the delegate.
     */
    public ComplexItemDelegate(String pageType, boolean canDelete, String pageId, PlayerEventListener playerCallback,
                               boolean videoCardMode, LifecycleOwner owner) {
        super();
        this.pageType = pageType;
        this.canDelete = canDelete;
        this.pageId = pageId;
        this.playerCallback = playerCallback;
        this.videoCardMode = videoCardMode;
        this.lifecycleOwner = owner;
    }

    /**
     * Every row reports view type 0, so all post types share one layout and convert must hide
     * whatever a given type does not use.
     */
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_recycle_item_layout;
    }

    /**
     * Used only for the unlock-picture payload. It makes the pager visible and rebinds the post
     * with UnlockImageFactory, whereas the full bind of type 2 posts uses DynamicImageFactory.
     * With a null holder or a row without the pager, nothing changes.
     */
    private void bindUnlockPic(BaseViewHolder holder, ComplexBean item) {
        CommonViewPager viewPager = (holder != null) ? (CommonViewPager) holder.getViewOrNull(R.id.price_viewpager) : null;
        if (null != viewPager) {
            viewPager.setVisibility(View.VISIBLE);
        }
        if (null != viewPager) {
            viewPager.bindRecommend(item != null ? item.getPost() : null, getFragment(), UnlockImageFactory.instance);
        }
    }

    /**
     * Partial-bind entry point. For example, payloads ["payLoadsZanCai"] redraws only the action
     * row. "payLoadsGodComment" leaves the row untouched. An empty list or any unknown payload
     * falls back to the full bind.
     */
    @Override
    public void convert(BaseViewHolder helper, ComplexBean item,
                                List<?> payloads) {
        // Only the first payload is read; any further entries in the list are ignored.
        final Object payload = payloads.isEmpty() ? null : payloads.get(0);
        if (Objects.equals(payload, "payLoadsZanCai")) {
            actionBinder.bindActionCounts(getContext(), helper, item);
        } else if (Objects.equals(payload, "payLoadsGodComment")) {
            //不更新信的评论视图
        } else if (Objects.equals(payload, "payLoadsUnlockPic")) {
            bindUnlockPic(helper, item);
        } else {
            convert(helper, item);
        }
    }

    /**
     * Full bind of a row. The order near the end matters: the page-type switch first resets the
     * status text, then the examine status fills its label, canDelete sets its enabled state and
     * icon, and only then is the action row redrawn.
     */
    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        // Every view here is looked up with getViewOrNull and guarded, so a layout without one of
        // them skips just that step.
        View digContainer = (helper != null) ? helper.getViewOrNull(R.id.rl_action_dzcai1) : null;
        View buryContainer = (helper != null) ? helper.getViewOrNull(R.id.rl_action_dzcai2) : null;
        TextView introText = (helper != null) ? (TextView) helper.getViewOrNull(R.id.tv_intro) : null;
        ExpandMaxLineView contentText = (helper != null) ? (ExpandMaxLineView) helper.getViewOrNull(R.id.tv_content) : null;
        YoutubePostPlayer videoPlayer = (helper != null) ? (YoutubePostPlayer) helper.getViewOrNull(R.id.video_player) : null;
        CommonViewPager imagePager = (helper != null) ? (CommonViewPager) helper.getViewOrNull(R.id.price_viewpager) : null;

        // Statuses 2, 3 and 7 lock the row: the dig and bury containers and the content are
        // disabled, and the player and image pager are switched to intercept mode. Status 0 is not
        // in this set, although ActionBinder greys the action row for it too.
        Integer status = item.getPost() != null ? item.getPost().getExamineStatus() : null;
        if (Objects.equals(status, 2) || Objects.equals(status, 3) || Objects.equals(status, 7)) {
            if (digContainer != null) {
                digContainer.setEnabled(false);
            }
            if (buryContainer != null) {
                buryContainer.setEnabled(false);
            }
            if (contentText != null) {
                contentText.setEnabled(false);
            }
            if (videoPlayer != null) {
                videoPlayer.setIntercept(true);
            }
            if (imagePager != null) {
                imagePager.setIntercept(true);
            }

        } else {
            // Any other status, null included, re-enables all of these, undoing a locked state
            // left on a reused view.
            if (digContainer != null) {
                digContainer.setEnabled(true);
            }
            if (buryContainer != null) {
                buryContainer.setEnabled(true);
            }
            if (contentText != null) {
                contentText.setEnabled(true);
            }
            if (videoPlayer != null) {
                videoPlayer.setIntercept(false);
            }
            if (imagePager != null) {
                imagePager.setIntercept(false);
            }
        }

        // A missing post or user passes a null avatar URL to ImageUtil.loadAvatar.
        ImageView avatarView = (ImageView) helper.getViewOrNull(R.id.iv_avatar);
        ImageUtil.loadAvatar(avatarView, item.getPost() != null ? (item.getPost().getUser() != null ? item.getPost().getUser().getAvatar() : null) : null);

        //等级
        LvLayout levelLayout = (LvLayout) helper.getViewOrNull(R.id.v_lv_home_recycle);
        Integer level = item.getPost() != null ? (item.getPost().getUser() != null ? item.getPost().getUser().getUserLevel() : null) : null;
        final String levelText = String.valueOf(level);
        boolean showLevel = EmptyUtils.isStringNotEmpty(levelText);
        String levelIcon = item.getPost() != null ? (item.getPost().getUser() != null ? item.getPost().getUser().getUserLevelIcon() : null) : null;
        showLevel = showLevel && EmptyUtils.isStringNotEmpty(levelIcon);
        // The level badge is shown only when both the level text and the level icon URL are
        // non-empty. The number and the background are then applied separately, each guarded
        // against a missing post or user.
        if (showLevel) {
            if (levelLayout != null) {
                levelLayout.setVisibility(View.VISIBLE);
            }
            if (null != item.getPost() && null != item.getPost().getUser()) {
                int userLevel = item.getPost().getUser().getUserLevel();
                if (levelLayout != null) {
                    levelLayout.setLvNum(userLevel);
                }
            }
            if (null != item.getPost() && null != item.getPost().getUser()) {
                String levelIconUrl = item.getPost().getUser().getUserLevelIcon();
                if (null != levelIconUrl && levelLayout != null) {
                    levelLayout.loadBackground(levelIconUrl, 13f);
                }
            }
        } else {
            if (levelLayout != null) {
                levelLayout.setVisibility(View.GONE);
            }
        }

        //性别
        ImageView genderView = (ImageView) helper.getView(R.id.iv_gender);
        // Sex values 1 and 2 each select one of two gender drawables; null or any other value
        // hides the icon.
        Integer gender = item.getPost() != null ? (item.getPost().getUser() != null ? item.getPost().getUser().getSex() : null) : null;
        if (Objects.equals(gender, 1)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.vip_2_0icon_gender_nu);
        } else if (Objects.equals(gender, 2)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.vip_2_0icon_gender_nan);
        } else {
            genderView.setVisibility(View.GONE);
        }

        //个人认证
        ImageView vipView = (ImageView) helper.getView(R.id.iv_personal);
        // With a missing post or user neither branch runs, so the VIP icon keeps the visibility it
        // had from the previous bind.
        if (null != item.getPost() && null != item.getPost().getUser()) {
            Boolean isVip = item.getPost().getUser().isVip();
            if (true == isVip) {
                ImageUtil.loadVipIcon(vipView);
                vipView.setVisibility(View.VISIBLE);
            } else {
                vipView.setVisibility(View.GONE);
            }
        }

        ImageView uploaderView = (ImageView) helper.getView(R.id.iv_author);
        if (null != item.getPost() && null != item.getPost().getUser()) {
            Boolean isVip = item.getPost().getUser().isUploader();
            // Boolean.valueOf(true).equals treats a null isUploader as false, so only an explicit
            // true shows the certification icon.
            if (Boolean.valueOf(true).equals(isVip)) {
                ImageUtil.loadCertificationIcon(uploaderView);
                uploaderView.setVisibility(View.VISIBLE);
            } else {
                uploaderView.setVisibility(View.GONE);
            }
        }

        // The hidden label is set to GONE on every bind, whatever the post holds.
        TextView hiddenView = (TextView) helper.getViewOrNull(R.id.tv_hidden);
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }

        // A null nickname or topic name is passed straight to setText.
        helper.setText(R.id.tv_name, item.getPost() != null ? (item.getPost().getUser() != null ? item.getPost().getUser().getNickName() : null) : null)
                .setText(R.id.tv_topicName, item.getPost() != null ? item.getPost().getTopicName() : null);

        VideoTagsWrapView videoTagsView = (VideoTagsWrapView) helper.getView(R.id.v_video_tags);
        if (null != videoTagsView) {
            videoTagsView.setTegList(item.getPost() != null ? item.getPost().getTags() : null);
        }

        // These look up the same video card and image pager by id again. rl_video is the CardView
        // that bindVideoPlayer later resizes.
        ViewGroup videoLayout = (helper != null) ? (ViewGroup) helper.getViewOrNull(R.id.rl_video) : null;
        CommonViewPager viewPager = (helper != null) ? (CommonViewPager) helper.getViewOrNull(R.id.price_viewpager) : null;
        ImageView payIconView = (ImageView) helper.getView(R.id.iv_pay_icon);
        // The post type picks the body: 3 shows the video card, 2 the image pager and 1 text only.
        // For any other type, or a null post, no branch runs, and the media views, pay icon and
        // body texts keep their previous state.
        Integer type = item.getPost() != null ? item.getPost().getType() : null;
        if (Objects.equals(type, 3)) {//视频
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            if (videoLayout != null) {
                videoLayout.setVisibility(View.VISIBLE);
            }
            // Sizes the card and wires the player for this post before the overlays on the card
            // are filled in.
            bindVideoPlayer(helper, item.getPost());
            // Charge type 2 shows the pay icon on a video. Text posts use the same value to draw
            // the title through setImageText with an extra drawable.
            if (2 == item.getPost().getChargeType()) {
                payIconView.setVisibility(View.VISIBLE);
            } else {
                payIconView.setVisibility(View.GONE);
            }
            // The watch count label is made visible for every video, even when the count is 0.
            TextView countText = (TextView) helper.getView(R.id.tvWatchCount);
            long watchCount = item.getPost().getWatchCount();
            countText.setVisibility(View.VISIBLE);
            countText.setText(NumberUtils.formatCount(watchCount) + getContext().getString(R.string.gkd_video_view_count));

            TextView durationText = (TextView) helper.getView(R.id.tvTime);
            String duration = item.getPost().getAvInfo() != null ? item.getPost().getAvInfo().getDuration() : null;
            // The duration string is treated as whole seconds: it is parsed, then multiplied by
            // 1000 for TimeFormatter, so "95" becomes 95000 ms. A null or empty duration hides the
            // label instead.
            if (!TextUtils.isEmpty(duration)) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(
                        TimeFormatter.formatDuration(Long.parseLong(item.getPost().getAvInfo().getDuration()) * 1000));
            } else {
                durationText.setVisibility(View.GONE);
            }
            // The intro is filled before the dynamic check, so a dynamic video still has its title
            // text even though the intro is hidden just below.
            if (null != introText) {
                introText.setText(StringUtil.INSTANCE.createHeadlineText(item.getPost() != null ? item.getPost().title : null));
            }
            // Dynamic posts show their content instead of the title. The intro is hidden and the
            // content is drawn in #333333 with up to 10 lines. With no content, the content view
            // is hidden and its limit reset to 5.
            if (item.getPost() != null && true == item.getPost().isDynamic()) {
                if (null != introText) {
                    introText.setVisibility(View.GONE);
                }
                if (null != contentText) {
                    contentText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(item.getPost() != null ? item.getPost().getContent() : null)) {
                    if (null != contentText) {
                        contentText.setVisibility(View.VISIBLE);
                    }
                    if (null != contentText) {
                        contentText.setMaxLine(10);
                    }
                    if (null != contentText) {
                        contentText.setSpannableText(
                                StringUtil.INSTANCE.createHeadlineText(item.getPost().getContent()));
                    }
                    if (null != contentText) {
                        // LinkMovementMethod lets clickable spans in the content text receive
                        // taps.
                        contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    if (null != contentText) {
                        contentText.setVisibility(View.GONE);
                    }
                    if (null != contentText) {
                        // The limit is reset to 5 even while hidden, so a reused view does not
                        // keep the 10-line limit from a dynamic post.
                        contentText.setMaxLine(5);
                    }
                }
            } else {
                // Non-dynamic posts hide the content and show the intro only when the title is
                // non-empty; the intro text was already set above.
                if (null != contentText) {
                    contentText.setVisibility(View.GONE);
                }
                String title = item.getPost() != null ? item.getPost().title : null;
                if (TextUtils.isEmpty(title)) {
                    if (null != introText) {
                        introText.setVisibility(View.GONE);
                    }
                } else {
                    if (null != introText) {
                        introText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (Objects.equals(type, 2)) {//动态
            // Type 2 rows always hide the video card and the pay icon, whatever the charge type
            // is.
            if (videoLayout != null) {
                videoLayout.setVisibility(View.GONE);
            }

            //支付币
            payIconView.setVisibility(View.GONE);


            if (null != viewPager) {
                viewPager.setVisibility(View.VISIBLE);
            }

            if (null != viewPager) {
                // Image pages for a type 2 post come from DynamicImageFactory; an unlock payload
                // later rebinds the same pager with UnlockImageFactory.
                viewPager.bindRecommend(item.getPost(), getFragment(), DynamicImageFactory.instance);
            }
            if (null != introText) {
                introText.setText(StringUtil.INSTANCE.createHeadlineText(item.getPost() != null ? item.getPost().title : null));
            }

            // Same dynamic-versus-title handling as in the video branch: content with 10 lines, or
            // a title-only intro.
            if (item.getPost() != null && true == item.getPost().isDynamic()) {
                if (null != introText) {
                    introText.setVisibility(View.GONE);
                }
                if (null != contentText) {
                    contentText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(item.getPost() != null ? item.getPost().getContent() : null)) {
                    if (null != contentText) {
                        contentText.setVisibility(View.VISIBLE);
                    }
                    if (null != contentText) {
                        contentText.setMaxLine(10);
                    }
                    if (null != contentText) {
                        contentText.setSpannableText(
                                StringUtil.INSTANCE.createHeadlineText(item.getPost().getContent()));
                    }

                    if (null != contentText) {
                        contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    if (null != contentText) {
                        contentText.setVisibility(View.GONE);
                    }
                    if (null != contentText) {
                        contentText.setMaxLine(5);
                    }
                }
            } else {
                if (null != contentText) {
                    contentText.setVisibility(View.GONE);
                }
                String title = item.getPost() != null ? item.getPost().title : null;
                if (TextUtils.isEmpty(title)) {
                    if (null != introText) {
                        introText.setVisibility(View.GONE);
                    }
                } else {
                    if (null != introText) {
                        introText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (Objects.equals(type, 1)) {//内容
            // Text posts hide both the image pager and the video card.
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            if (videoLayout != null) {
                videoLayout.setVisibility(View.GONE);
            }
            //支付币
            payIconView.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(item.getPost() != null ? item.getPost().getContent() : null)) {
                if (null != contentText) {
                    contentText.setVisibility(View.VISIBLE);
                }

                if (null != contentText) {
                    // Text posts use the lighter #666666 and a 5-line limit, unlike the #333333,
                    // 10-line layout of dynamic posts.
                    contentText.setTextColor(Color.parseColor("#666666"));
                }
                if (null != contentText) {
                    contentText.setMaxLine(5);
                }
                if (null != contentText) {
                    contentText.setSpannableText(StringUtil.INSTANCE.createHeadlineText(item.getPost() != null ? item.getPost().getContent() : null));
                }
                if (null != contentText) {
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                // With no content, only visibility changes, and the line limit keeps its previous
                // value.
                if (null != contentText) {
                    contentText.setVisibility(View.GONE);
                }
            }

            // For type 1 the intro text is written only when the title is non-empty. The other
            // types write it before checking.
            String title = item.getPost() != null ? item.getPost().title : null;
            if (TextUtils.isEmpty(title)) {
                if (null != introText) {
                    introText.setVisibility(View.GONE);
                }
            } else {
                if (null != introText) {
                    introText.setVisibility(View.VISIBLE);
                }
                // Charge type 2 draws the title through setImageText with a drawable. Otherwise
                // the title goes through createHeadlineText, as it does for the other types.
                if (item.getPost() != null && item.getPost().getChargeType() == 2) {
                    StringUtil.INSTANCE.setImageText(introText, item.getPost() != null ? item.getPost().title : null, R.drawable.homepage_recommend_2_0icon_lab_zhuanxiang, 0);
                } else {
                    if (null != introText) {
                        introText.setText(StringUtil.INSTANCE.createHeadlineText(item.getPost() != null ? item.getPost().title : null));
                    }
                }
            }
        }

        //关注
        UserRelationTextView followTextView = (UserRelationTextView) helper.getViewOrNull(R.id.tvRelationship);
        // Any of these four views may be absent from the layout; each use below is guarded.
        ImageView followedImageView = (ImageView) helper.getViewOrNull(R.id.iv_followed);
        TextView statusText = (TextView) helper.getViewOrNull(R.id.tv_status);
        TextView collectText = (TextView) helper.getViewOrNull(R.id.tv_collect);

        // All four views start invisible, so each page-type case only has to reveal what it uses.
        // INVISIBLE keeps their space in the layout, while the GONE used in some cases removes it.
        if (null != followTextView) {
            followTextView.setVisibility(View.INVISIBLE);
        }
        if (null != followedImageView) {
            followedImageView.setVisibility(View.INVISIBLE);
        }
        if (null != statusText) {
            statusText.setVisibility(View.INVISIBLE);
        }
        if (null != collectText) {
            collectText.setVisibility(View.INVISIBLE);
        }
        //关注
        if (null != collectText) {
            // Ties the collect button to this row's post as its tag.
            collectText.setTag(item.getPost());
        }
        if (null != followTextView) {
            // The follow colors and left icon are set on each bind, even when the follow view is
            // hidden afterwards.
            followTextView.setFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_FE2D30));
        }
        if (null != followTextView) {
            followTextView.setHasFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        }
        if (null != followTextView) {
            followTextView.setLeftDrawableRes(R.drawable.homepage_recommend_2_0icon_home_follow);
        }
        // A null pageType is mapped to "" and lands in the default case, which shows the follow
        // button for the post's user.
        switch (pageType != null ? pageType : "") {
            //关注
            case "data_home_follow":
                // On the follow feed the follow button is removed and only the followed image is
                // shown.
                if (null != followTextView) {
                    followTextView.setVisibility(View.GONE);
                }
                if (null != followedImageView) {
                    followedImageView.setVisibility(View.VISIBLE);
                }
                break;
            //动态
            case "data_home_dynamic":
                // On the dynamic page, when the item has focus-user data, only items marked as
                // recommended get the follow controls. Objects.equals treats a null flag as false.
                // Items without focus-user data always show the controls.
                if (Objects.equals(true, item.getHasFocusUserData())) {
                    if (Objects.equals(true, item.isRecommendList())) {
                        if (null != followTextView) {
                            followTextView.setUserInfo(item.getPost() != null ? item.getPost().getUser() : null);
                        }
                        if (null != followTextView) {
                            followTextView.setVisibility(View.VISIBLE);
                        }
                        if (null != followedImageView) {
                            followedImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (null != followTextView) {
                            followTextView.setVisibility(View.INVISIBLE);
                        }
                        if (null != followedImageView) {
                            followedImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (null != followTextView) {
                        followTextView.setUserInfo(item.getPost() != null ? item.getPost().getUser() : null);
                    }
                    if (null != followTextView) {
                        followTextView.setVisibility(View.VISIBLE);
                    }
                    if (null != followedImageView) {
                        followedImageView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //我的收藏
            case "user_collection_post":
                // The collection page shows the collect button with the cancel or collect label,
                // chosen by isIsFavorite. The followed image stays invisible from the reset above.
                if (null != collectText) {
                    collectText.setVisibility(View.VISIBLE);
                }

                if (null != followTextView) {
                    followTextView.setVisibility(View.GONE);
                }
                // A missing post counts as not favourited and shows the collect label.
                if (null != item.getPost() && true == item.getPost().isIsFavorite()) {
                    if (null != collectText) {
                        collectText.setText(getContext().getString(R.string.gkd_collect_cancel));
                    }
                } else {
                    if (null != collectText) {
                        collectText.setText(getContext().getString(R.string.gkd_collect));
                    }
                }
                break;
            case "user_post":
            case "user_post_pay":
            case "user_post_free":
                // All three user-post page types show the status text and remove both follow
                // views.
                if (null != statusText) {
                    statusText.setVisibility(View.VISIBLE);
                }
                if (null != followTextView) {
                    followTextView.setVisibility(View.GONE);
                }
                if (null != followedImageView) {
                    followedImageView.setVisibility(View.GONE);
                }
                break;
            // Any page type not listed above shows the follow button bound to the post's user,
            // plus the followed image.
            default:
                if (null != followTextView) {
                    followTextView.setUserInfo(item.getPost() != null ? item.getPost().getUser() : null);
                }
                if (null != followTextView) {
                    followTextView.setVisibility(View.VISIBLE);
                }
                if (null != followedImageView) {
                    followedImageView.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The status is read again for the label. Statuses 0, 2, 3 and 7 map to four string
        // resources. Every other value, or null, clears the text, so a reused view keeps no stale
        // label.
        status = item.getPost() != null ? item.getPost().getExamineStatus() : null;
        if (status != null) {
            if (status == 0) {
                if (null != statusText) {
                    statusText.setText(getContext().getString(R.string.gkd_auditing));
                }
            } else if (status == 2) {
                if (null != statusText) {
                    statusText.setText(getContext().getString(R.string.gkd_had_violation));
                }
            } else if (status == 3) {
                if (null != statusText) {
                    statusText.setText(getContext().getString(R.string.gkd_post_processing));
                }
            } else if (status == 7) {
                if (null != statusText) {
                    statusText.setText(getContext().getString(R.string.gkd_post_not_pass));
                }
            } else {
                if (null != statusText) {
                    statusText.setText("");
                }
            }
        } else {
            if (null != statusText) {
                statusText.setText("");
            }
        }

        // With canDelete, the status text is enabled and gets a trailing delete drawable.
        // Otherwise the drawable is cleared and the view disabled.
        if (canDelete) {
            if (null != statusText) {
                statusText.setEnabled(true);
            }
            if (null != statusText) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mine_2_0icon_personal_delete, 0);
            }
        } else {
            if (null != statusText) {
                statusText.setEnabled(false);
            }
            if (null != statusText) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // The status view carries the row's post as its tag, like the collect button.
        if (null != statusText) {
            statusText.setTag(item.getPost());
        }
        //赞踩评论分享
        actionBinder.bindActionCounts(getContext(), helper, item);
    }

    /**
     * 设置公共播放器
     */
    private void bindVideoPlayer(BaseViewHolder helper, RecommendBean.ListBean commonPostBean) {
        // rl_video is cast to CardView here, so the layout must declare it as one.
        CardView videoContainer = (CardView) helper.getViewOrNull(R.id.rl_video);

        ViewGroup.LayoutParams lp = videoContainer != null ? videoContainer.getLayoutParams() : null;
        // Width, height and margin are edited only through MarginLayoutParams; with any other
        // params type those edits are skipped.
        ViewGroup.MarginLayoutParams layoutParams = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
        NormalStdPlayer player = (NormalStdPlayer) helper.getViewOrNull(R.id.video_player);
        // A short-video card needs both videoCardMode and VideoPlayerHelper.isShortVideo. For
        // example, in a list built with videoCardMode false, every video gets the full-width 211
        // dp card.
        boolean isShortVideo = videoCardMode && VideoPlayerHelper.isShortVideo(commonPostBean);
        if (isShortVideo) {
            if (null != videoContainer) {
                videoContainer.setRadius(cornerRadius);
            }
            if (null != layoutParams) {
                // The short card is inset by 15 dp and sized to 248 by 441 dp instead of filling
                // the width.
                layoutParams.leftMargin = videoMarginLeft;
            }
            if (null != layoutParams) {
                layoutParams.width = videoWidth;
            }
            if (null != layoutParams) {
                layoutParams.height = videoHeight;
            }
            if (null != player) {
                player.setVideoScaleType(2);
            }
        } else {
            if (null != videoContainer) {
                videoContainer.setRadius(0);
            }
            if (null != layoutParams) {
                layoutParams.leftMargin = 0;
            }
            if (null != layoutParams) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (null != layoutParams) {
                layoutParams.height = normalHeight;
            }
            if (null != player) {
                player.setVideoScaleType(3);
            }
        }
        if (null != videoContainer) {
            // Reapplying the params is what makes the edited width, height and margin take effect.
            videoContainer.setLayoutParams(layoutParams);
        }
        if (null != player) {
            // The player's id, post and lifecycle owner are set before the pay guide is applied
            // and before VideoPlayerHelper.bindPlayer runs.
            player.setUniqueId(commonPostBean.getUniqueCode());
        }
        if (null != player) {
            player.setPostBean(commonPostBean);
        }
        // Uses getView rather than getViewOrNull, so the layout must contain custom_pay_guide.
        CustomPayGuideView payGuideView = (CustomPayGuideView) helper.getView(R.id.custom_pay_guide);

        if (null != player) {
            player.setLifecycleOwner(lifecycleOwner);
        }

        // Connects the pay guide view with this player and post.
        PayPermissionUtils.applyPayGuide(getContext(), player, payGuideView, commonPostBean, true, false);
        if (player != null) {
            // Events from the player carry pageId, the post id as a string, and the recommend type
            // that DataGatherManager maps from the post.
            player.setGatherEventBean(new GatherEventBean(pageId, String.valueOf(commonPostBean.getId()), DataGatherManager.Companion.getInstance().mapRecommendType(commonPostBean)));
        }
        if (null != player) {
            // The transition name is derived from the post, so a shared-element transition can
            // match this player view.
            player.setTransitionName(TransitionNames.transitionName(commonPostBean));
        }
        if (null != player) {
            player.setEnableDragProgress(true);
        }
        // isShortVideo is passed through, so the helper matches the card style chosen above. The
        // last argument is true only when the post's examine status is 3.
        VideoPlayerHelper.bindPlayer(player, commonPostBean, payGuideView, false, false, false, true, isShortVideo, commonPostBean != null && commonPostBean.getExamineStatus() == 3);
        if (null != player) {
            // Stores the post under key_post_bean, so code that holds only the player view can
            // recover its post.
            player.setTag(R.id.key_post_bean, commonPostBean);
        }
        if (null != player) {
            player.setPlayerCallback(playerCallback);
        }
    }

    /**
     * A single shared instance, with no state, used by every delegate. The payload path and the
     * full bind both draw the action row through it.
     */
    public static final ActionBinder actionBinder = new ActionBinder();

    public static final class ActionBinder {

        /**
         * Private, so the shared actionBinder is the only instance.
         */
        private ActionBinder() {
        }

        /**
         * Redraws the dig, bury, comment and share row. A count above 0 shows as a formatted
         * number, while 0 or null shows a label instead. For example, a digCount of 0 shows
         * gkd_favour, and 1500 shows NumberUtils.formatCount(1500). A null holder skips every
         * view, and a null context leaves the labels null.
         */
        public final void bindActionCounts(Context context, BaseViewHolder holder, ComplexBean item) {
            ImageView dzImage = (holder != null) ? (ImageView) holder.getViewOrNull(R.id.civ_like_icon) : null;
            TextView dzCount = (holder != null) ? (TextView) holder.getViewOrNull(R.id.tv_action_dzcai1) : null;
            ImageView dzNoImage = (holder != null) ? (ImageView) holder.getViewOrNull(R.id.civ_dislike_icon) : null;
            TextView dzNoCount = (holder != null) ? (TextView) holder.getViewOrNull(R.id.tv_action_dzcai2) : null;
            ImageView commentImage = (holder != null) ? (ImageView) holder.getViewOrNull(R.id.civ_comment_icon) : null;
            TextView commentCount = (holder != null) ? (TextView) holder.getViewOrNull(R.id.tv_action_comment) : null;
            ImageView shareImage = (holder != null) ? (ImageView) holder.getViewOrNull(R.id.civ_share_icon) : null;
            TextView shareCount = (holder != null) ? (TextView) holder.getViewOrNull(R.id.tv_action_share) : null;
            Long digCount = item != null ? (item.getPost() != null ? item.getPost().getDigCount() : null) : null;
            if (null != digCount && item.getPost().getDigCount() > 0) {
                if (null != dzCount) {
                    dzCount.setText(NumberUtils.formatCount(item.getPost().getDigCount()));
                }
            } else {
                if (null != dzCount) {
                    dzCount.setText(context != null ? context.getString(R.string.gkd_favour) : null);
                }
            }
            Long buryCount = item != null ? (item.getPost() != null ? item.getPost().getBuryCount() : null) : null;
            if (null != buryCount && item.getPost().getBuryCount() > 0) {
                if (null != dzNoCount) {
                    dzNoCount.setText(NumberUtils.formatCount(item.getPost().getBuryCount()));
                }
            } else {
                if (null != dzNoCount) {
                    dzNoCount.setText(context != null ? context.getString(R.string.gkd_dislike) : null);
                }
            }
            Long itemCommentCount = item != null ? (item.getPost() != null ? item.getPost().getCommentCount() : null) : null;
            if (null != itemCommentCount && item.getPost().getCommentCount() > 0) {
                if (null != commentCount) {
                    commentCount.setText(NumberUtils.formatCount(item.getPost().getCommentCount()));
                }
            } else {
                if (null != commentCount) {
                    commentCount.setText(context != null ? context.getString(R.string.gkd_comment) : null);
                }
            }
            // Dynamic feed posts replace the share count with the gkd_reward label, and the share
            // icon is swapped to match further down.
            if (item != null && item.getPost() != null && true == item.getPost().isDynamic() && (item.getPost() != null ? item.getPost().isFeed() : null)) {
                if (null != shareCount) {
                    shareCount.setText(context != null ? context.getString(R.string.gkd_reward) : null);
                }
            } else {
                // Other posts show the share count when it is above 0, and the gkd_share label
                // otherwise.
                Long feedShareCount = item != null ? (item.getPost() != null ? item.getPost().getShareCount() : null) : null;
                if (null != feedShareCount && item.getPost().getShareCount() > 0) {
                    if (null != shareCount) {
                        shareCount.setText(NumberUtils.formatCount(item.getPost().getShareCount()));
                    }
                } else {
                    if (null != shareCount) {
                        shareCount.setText(context != null ? context.getString(R.string.gkd_share) : null);
                    }
                }
            }
            View dzouterContainer = (holder != null) ? holder.getViewOrNull(R.id.rl_action_dianzan) : null;
            View dzNooterContainer = (holder != null) ? holder.getViewOrNull(R.id.rl_action_dianzan_cai) : null;
            View commentouterContainer = (holder != null) ? holder.getViewOrNull(R.id.rl_action_comment) : null;
            View shareouterContainer = (holder != null) ? holder.getViewOrNull(R.id.rl_action_share) : null;
            // Statuses 0, 2, 3 and 7 grey all four icons, color all four counts with color_d3d3d3
            // and disable the four containers. Any other status, null included, restores the
            // normal state.
            Integer status = item != null ? (item.getPost() != null ? item.getPost().getExamineStatus() : null) : null;
            if (Objects.equals(status, 0) || Objects.equals(status, 2) || Objects.equals(status, 3) || Objects.equals(status, 7)) {
                if (null != dzImage) {
                    dzImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_hui);
                }
                if (null != dzNoImage) {
                    dzNoImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_hui);
                }
                if (null != shareImage) {
                    shareImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_share_hui);
                }
                if (null != commentImage) {
                    commentImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faixan_pinglun_hui);
                }
                if (context != null) {
                    if (null != dzCount) {
                        dzCount.setTextColor(ContextCompat.getColor(context, R.color.color_d3d3d3));
                    }
                    if (null != dzNoCount) {
                        dzNoCount.setTextColor(ContextCompat.getColor(context, R.color.color_d3d3d3));
                    }
                    if (null != commentCount) {
                        commentCount.setTextColor(ContextCompat.getColor(context, R.color.color_d3d3d3));
                    }
                    if (null != shareCount) {
                        shareCount.setTextColor(ContextCompat.getColor(context, R.color.color_d3d3d3));
                    }
                }
                if (null != dzouterContainer) {
                    dzouterContainer.setEnabled(false);
                }
                if (null != dzNooterContainer) {
                    dzNooterContainer.setEnabled(false);
                }
                if (null != commentouterContainer) {
                    commentouterContainer.setEnabled(false);
                }
                if (null != shareouterContainer) {
                    shareouterContainer.setEnabled(false);
                }
            } else {
                // Dig and bury are highlighted independently: the selected drawable and
                // color_FE2D30 when the flag is set, the normal drawable and color_666666
                // otherwise.
                if (item != null && item.getPost() != null && true == item.getPost().isIsDig()) {
                    if (null != dzImage) {
                        dzImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_sel);
                    }
                    if (null != dzCount && context != null) {
                        dzCount.setTextColor(ContextCompat.getColor(context, R.color.color_FE2D30));
                    }
                } else {
                    if (null != dzImage) {
                        dzImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_zan_nor);
                    }
                    if (null != dzCount && context != null) {
                        dzCount.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    }
                }

                if (item != null && item.getPost() != null && true == item.getPost().isIsBury()) {
                    if (null != dzNoImage) {
                        dzNoImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_sel);
                    }
                    if (null != dzNoCount && context != null) {
                        dzNoCount.setTextColor(ContextCompat.getColor(context, R.color.color_FE2D30));
                    }
                } else {
                    if (null != dzNoImage) {
                        dzNoImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_cai_nor);
                    }
                    if (null != dzNoCount && context != null) {
                        dzNoCount.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    }
                }
                // Same condition as the share label above, so the icon and the label always agree.
                if (item != null && item.getPost() != null && true == item.getPost().isDynamic() && item.getPost().isFeed()) {
                    if (null != shareImage) {
                        shareImage.setImageResource(R.drawable.details_icon_tz_dasahng_nor);
                    }
                } else {
                    if (null != shareImage) {
                        shareImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faxian_share);
                    }
                }

                if (null != commentImage) {
                    commentImage.setImageResource(R.drawable.homepage_home_icon_1_2_5icon_faixan_pinglun);
                }

                // Comment and share colors are reset here because the greyed branch may have set
                // them on a reused view.
                if (context != null) {
                    if (null != commentCount) {
                        commentCount.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    }
                    if (null != shareCount) {
                        shareCount.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    }
                }

                // Re-enabling is needed for the same reason: a reused row may have been disabled
                // by an earlier locked post.
                if (null != dzouterContainer) {
                    dzouterContainer.setEnabled(true);
                }
                if (null != dzNooterContainer) {
                    dzNooterContainer.setEnabled(true);
                }
                if (null != commentouterContainer) {
                    commentouterContainer.setEnabled(true);
                }
                if (null != shareouterContainer) {
                    shareouterContainer.setEnabled(true);
                }
            }
        }
    }
}
