/*
 * Binds one comment or reply notification row of a RecyclerView from a MessageBean. convert first
 * fills the sender header: avatar, name, gender, VIP, uploader and level badges. It then fills the
 * message text, an optional quoted comment, and a label that joins a reply-or-comment string to a
 * relative time. Last comes a preview of the target post, chosen by that post's type. Every view
 * lookup is guarded against a null holder, but item is read directly and must not be null.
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
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;

import java.util.Date;

public final class CommentMessageAdapter extends FragmentRecyclerAdapter<MessageBean> {

    /**
     * Passes the row layout to the base adapter and registers the avatar, the row root and the
     * quoted-reply area as child-click targets on that layout.
     */
    public CommentMessageAdapter() {
        super(R.layout.gkd_item_message_comment);
        addChildClickViewIds(R.id.civ_avatar, R.id.news_comment_root, R.id.rly_content);
    }

    @Override
    protected void convert(BaseRVHolder holder, MessageBean item) {
        // holder may be null, so each view is fetched behind a null check and every later call on
        // it repeats that check; item has no such guard.
        ImageUtil.loadAvatar(holder != null ? (ImageView) holder.getView(R.id.civ_avatar) : null, item.getSendAvatar());
        if (holder != null) {
            holder.setText(R.id.tv_user_name, item.getSendNikeName());
        }
        if (holder != null) {
            holder.setText(R.id.tv_comment, item.getContent());
        }
        ImageView ivGenderFlag = holder != null ? (ImageView) holder.getView(R.id.iv_gender_flag) : null;

        // Sex codes 1 and 6 share one drawable and 2 and 5 share the other; 0, 3, 4 and any other
        // value hide the flag, so a reused row does not keep an icon from the previous item.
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
        ImageView ivVipFlag = holder != null ? (ImageView) holder.getView(R.id.iv_vip_flag) : null;
        // The VIP and uploader badges follow the same pattern: when the flag is set, load the icon
        // and show the view, otherwise hide it.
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
        }
        TextView tvLvNumber = holder != null ? (TextView) holder.getView(R.id.tv_lv_number) : null;

        LvLayout layoutLv = holder != null ? (LvLayout) holder.getView(R.id.iv_lv) : null;
        // The level badge is hidden when either the level text or the level icon URL is empty;
        // otherwise it shows the level number over the icon, which is loaded with a size argument
        // of 13.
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

        final TextView tvCommentContent = holder != null? (TextView)holder.getView(R.id.tv_comment_content) : null;
        final View vRly = holder != null? holder.getView(R.id.rly_content) : null;
        // A non-zero replyId shows the quoted area and picks the reply label string; zero hides
        // the area and picks the comment label string.
        if (item.getReplyId() != 0L) {
            if (vRly != null) {
                vRly.setVisibility(View.VISIBLE);
            }
            // If the quoted comment is enabled but its text is empty, the area is hidden again. If
            // it is disabled, the area stays visible and shows the deleted-comment string instead.
            if (item.getCommentEnable()) {
                if (!TextUtils.isEmpty(item.getComment())) {
                    if (tvCommentContent != null) {
                        tvCommentContent.setText(item.getComment());
                    }
                } else {
                    if(vRly != null)vRly.setVisibility(View.GONE);
                }
            } else {
                if (tvCommentContent != null) {
                    tvCommentContent.setText(getContext().getString(R.string.gkd_comment_had_deleted));
                }
            }
            if (tvLvNumber != null) {
                Context context = getContext();
                // Date takes milliseconds, so sendAt is treated as seconds and multiplied by 1000;
                // a sendAt of 90 becomes 90000 ms. The label is the tip string, two spaces, then
                // DateUtils' relative time.
                tvLvNumber.setText((context != null ? context.getString(R.string.gkd_news_reply_tips) : null) + "  " + DateUtils.getRelativeTime(new Date(item.getSendAt() * 1000)));
            }
        } else{
            if(vRly != null)vRly.setVisibility(View.GONE);
            if (tvLvNumber != null) {
                Context context = getContext();
                tvLvNumber.setText((context != null ? context.getString(R.string.gkd_news_comment_tips) : null) + "  " + DateUtils.getRelativeTime(new Date(item.getSendAt() * 1000)));
            }
        }

        ImageView ivIcon = holder != null? (ImageView)holder.getView(R.id.iv_icon) : null;
        ImageView ivVideoPlay = holder != null? (ImageView)holder.getView(R.id.iv_video_play_icon) : null;
        TextView tvTitle = holder != null? (TextView)holder.getView(R.id.tv_title) : null;

        // The preview depends on the target's type: 1 shows only the title text, 2 shows a cover
        // image, and 3 shows the cover plus a play icon. A null target, a null type or any other
        // value leaves these three views as they were.
        if (item.getPostEnable()) {
            RecommendBean.ListBean targetContent = item.getTargetContentJson();
            Integer type = targetContent != null ? targetContent.getType() : null;
            if (type !=null && type == 1) {
                if (ivVideoPlay != null) {
                    ivVideoPlay.setVisibility(View.GONE);
                }
                if (ivIcon != null) {
                    ivIcon.setVisibility(View.GONE);
                }
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (tvTitle != null) {
                    tvTitle.setText(item.getTargetContentJson() != null ? item.getTargetContentJson().title : null);
                }
            } else if((type != null && type == 2)) {
                if (ivVideoPlay != null) {
                    ivVideoPlay.setVisibility(View.GONE);
                }
                if (ivIcon != null) {
                    ivIcon.setVisibility(View.VISIBLE);
                }
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.GONE);
                }
                // The image URL is the source's cover, falling back to its first-frame cover when
                // the cover is empty; both requested dimensions are the thumbnail width, so the
                // thumbnail is square.
                VideoSourceBean videoSource = VideoPlayerHelper.buildVideoSource(item.getTargetContentJson(), 0, 0);
                ImageUtil.loadImageSized(ivIcon, !TextUtils.isEmpty(videoSource.getCover()) ? videoSource.getCover() : videoSource.getFirstFrameCover(), ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());

            } else if((type != null && type == 3)) {
                if (ivVideoPlay != null) {
                    ivVideoPlay.setVisibility(View.VISIBLE);
                }
                if (ivIcon != null) {
                    ivIcon.setVisibility(View.VISIBLE);
                }
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.GONE);
                }
                VideoSourceBean videoSource = VideoPlayerHelper.buildVideoSource(item.getTargetContentJson(), 0, 0);
                ImageUtil.loadImageSized(ivIcon, !TextUtils.isEmpty(videoSource.getCover()) ? videoSource.getCover() : videoSource.getFirstFrameCover(), ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());
            }
        } else{
            // A disabled post hides both images and reuses the title view to show the deleted-post
            // string.
            if (ivIcon != null) {
                ivIcon.setVisibility(View.GONE);
            }
            if (ivVideoPlay != null) {
                ivVideoPlay.setVisibility(View.GONE);
            }
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
            }
            if (tvTitle != null) {
                Context context = getContext();
                tvTitle.setText(context != null ? context.getString(R.string.gkd_post_had_deleted) : null);
            }
        }
    }
}
