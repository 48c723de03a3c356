/*
 * Binds a topic row in item_topic: avatar, name, a post and view count line, a divider above every
 * row but the first, a follow button and a tag badge chosen by tab. When a topic is flagged for a
 * follow animation, a Lottie view plays in place of the button and, when it ends, hands back to
 * bindFollowButton and clears the flag so later binds draw the plain button. Taps on the follow
 * button and its layout are left to the adapter's child-click handling.
 */
package com.mivonex.gkd.adapter2;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

/**
 * <p>
 * 话题
 */
public final class TopicAdapter extends FragmentRecyclerAdapter<Topic> {

    public TopicAdapter() {
        super(R.layout.item_topic);
        // Both author_relation and follow_layout are child click views, so the holder of the
        // adapter decides what a follow tap does.
        addChildClickViewIds(new int[]{R.id.author_relation,R.id.follow_layout});
    }

    @Override
    protected void bindItem(BaseRVHolder holder, final Topic topic) {
        ImageView mImageView = holder != null ? holder.getView(R.id.author_head_icon) : null;
        // addrImg is preferred as the avatar; coverImg is used only when addrImg is null or empty.
        if (!TextUtils.isEmpty(topic != null ? topic.getAddrImg() : null)) {
            ImageUtil.loadTopicAvatar(mImageView != null ? mImageView.getContext() : null, mImageView, topic != null ? topic.getAddrImg() : null);
        } else {
            ImageUtil.loadTopicAvatar(mImageView != null ? mImageView.getContext() : null, mImageView, topic != null ? topic.getCoverImg() : null);
        }
        if (holder != null) {
            // A null topic or name shows "null", since null concatenated with "" gives that
            // string; the bio is then set on the holder that setText returns.
            BaseViewHolder baseViewHolder = holder.setText(R.id.nick_name, (topic != null ? topic.getName() : null) + "");
            if (baseViewHolder != null) {
                // The bio reads the post count through the gkd_content_hot_num format, two spaces,
                // then the view count followed by gkd_watch; both counts go through
                // NumberUtils.formatCount.
                baseViewHolder.setText(R.id.bio, getContext().getString(R.string.gkd_content_hot_num, topic != null ? NumberUtils.formatCount(topic.getPostCount()) : null) + "  " + (topic != null ? NumberUtils.formatCount(topic.getPostViewCount()) : null) + getContext().getString(R.string.gkd_watch));
            }
        }
        // Only the row at adapter position 0 hides its top divider; any other row shows it again
        // in case the view was reused from the first row.
        if (holder != null && holder.getAdapterPosition() == 0) {
            holder.getView(R.id.top_line).setVisibility(View.GONE);
        } else if(holder != null) {
            View topLine = holder.getView(R.id.top_line);
            if (topLine != null) {
                topLine.setVisibility(View.VISIBLE);
            }
        }
        // Both follow views are final so the animator listener below can reach them after bindItem
        // returns.
        final TextView tvFollow = holder != null ? (TextView) holder.getView(R.id.author_relation) : null;
        final LottieAnimationView tvFollowLottie = holder != null ? (LottieAnimationView) holder.getView(R.id.tv_follow_anim) : null;
        // With a null topic neither follow view is touched and each keeps its previous state.
        if (topic != null) {
            if (topic.isNeedShowFollowAnim()) {
                if (tvFollow != null) {
                    tvFollow.setVisibility(View.GONE);
                }
                if (tvFollowLottie != null) {
                    tvFollowLottie.setVisibility(View.VISIBLE);
                }
                // isFollow is the state the animation leads to, so a followed topic plays
                // follow.json on a yellow stroke and an unfollowed one plays cancel_follow.json on
                // a white stroke.
                if (topic.isFollow()) {
                    if (tvFollowLottie != null) {
                        tvFollowLottie.setAnimation("follow.json");
                    }
                    if (tvFollowLottie != null) {
                        tvFollowLottie.setBackgroundResource(R.drawable.background_yellow_stroke_5);
                    }
                } else {
                    if (tvFollowLottie != null) {
                        tvFollowLottie.setAnimation("cancel_follow.json");
                    }
                    if (tvFollowLottie != null) {
                        tvFollowLottie.setBackgroundResource(R.drawable.background_white_stroke_5);
                    }
                }
                if (tvFollowLottie != null) {
                    // Clearing old listeners first keeps a reused Lottie view from also running a
                    // listener left from an earlier topic's binding.
                    tvFollowLottie.removeAllAnimatorListeners();
                }
                if (tvFollowLottie != null) {
                    tvFollowLottie.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        // On completion the text button returns with the final state and
                        // needShowFollowAnim goes false, so rebinding this row later skips the
                        // animation.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (tvFollow != null) {
                                tvFollow.setVisibility(View.VISIBLE);
                            }
                            tvFollowLottie.setVisibility(View.GONE);
                            bindFollowButton(tvFollow, topic);
                            topic.setNeedShowFollowAnim(false);
                            tvFollowLottie.removeAllAnimatorListeners();
                            tvFollowLottie.cancelAnimation();
                        }

                        // A cancelled animation drops the listeners but leaves needShowFollowAnim
                        // set, so the next bind plays it again; the text button stays hidden until
                        // then.
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            tvFollowLottie.removeAllAnimatorListeners();
                            tvFollowLottie.cancelAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
                if (tvFollowLottie != null) {
                    // Playback starts only after the animation file, background and listener are
                    // in place.
                    tvFollowLottie.playAnimation();
                }
            } else {
                // Without the animation flag the Lottie view is hidden and the button reflects
                // isFollow directly.
                if (tvFollow != null) {
                    tvFollow.setVisibility(View.VISIBLE);
                }
                if (tvFollowLottie != null) {
                    tvFollowLottie.setVisibility(View.GONE);
                }
                bindFollowButton(tvFollow, topic);
            }
        }
        //标签显示,1热门2活动3最新
        MaterialButton tagButton = null;
        if (holder != null) {
            tagButton = (MaterialButton) holder.getView(R.id.tag_view);
        }
        // Tab values other than 1, 2 or 3, or a null topic, hide the badge; each of the three gets
        // its own label, text color and matching background tint.
        Integer tab = topic != null ? topic.getTab() : null;
        if (tab != null && tab == 1) {
            //热门
            if (tagButton != null) {
                tagButton.setVisibility(View.VISIBLE);
            }
            if (tagButton != null) {
                tagButton.setText(getContext().getString(R.string.gkd_hot));
            }
            if (tagButton != null) {
                tagButton.setTextColor(ResourceUtils.getColor(R.color.color_f42c5e));
            }
            if (tagButton != null) {
                tagButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_1af42c5e)));
            }
        } else if (tab != null && tab == 2) {
            //活动
            if (tagButton != null) {
                tagButton.setVisibility(View.VISIBLE);
            }
            if (tagButton != null) {
                tagButton.setText(getContext().getString(R.string.gkd_activity));
            }
            if (tagButton != null) {
                tagButton.setTextColor(ResourceUtils.getColor(R.color.color_FEA203));
            }
            if (tagButton != null) {
                tagButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_1afea203)));
            }
        } else if (tab != null && tab == 3) {
            //最新
            if (tagButton != null) {
                tagButton.setVisibility(View.VISIBLE);
            }
            if (tagButton != null) {
                tagButton.setText(getContext().getString(R.string.gkd_new));
            }
            if (tagButton != null) {
                tagButton.setTextColor(ResourceUtils.getColor(R.color.color_207CFF));
            }
            if (tagButton != null) {
                tagButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_1a207cff)));
            }
        } else {
            if (tagButton != null) {
                tagButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the follow button for a topic's current state: subscribed text in 999999 on a white
     * stroke when followed, otherwise subscribe text in FEA203 on a yellow stroke. It is called
     * from the plain path and from the animation's end, and does nothing if either argument is
     * null.
     */
    private void bindFollowButton(TextView textView, Topic topic) {
        if (textView != null && topic != null) {
            if (topic.isFollow()) {
                textView.setText(getContext().getString(R.string.gkd_subscribed));
                textView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                textView.setBackgroundResource(R.drawable.background_white_stroke_5);
            } else {
                textView.setText(getContext().getString(R.string.gkd_subscribe));
                textView.setTextColor(ResourceUtils.getColor(R.color.color_FEA203));
                textView.setBackgroundResource(R.drawable.background_yellow_stroke_5);
            }
        }
    }

}
