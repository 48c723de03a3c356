/*
 * Fills the shared item_author_follow row for a followed user: avatar, nickname, bio, relation
 * button, gender icon and level badge, all read from the item's toUser. Unlike the follower list,
 * each read guards against a null toUser, so a missing user leaves the bio at my_nothing and hides
 * both the gender icon and the level badge. Tapping the row opens the user's detail screen; taps
 * on the relation button reach the adapter's child-click handling.
 */
package com.mivonex.gkd.adapter2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.user.FollowUserListBean;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;

/**
 * <p>
 * 关注用户
 */
public final class FollowUserAdapter extends FragmentRecyclerAdapter<FollowUserListBean> {

    public FollowUserAdapter() {
        super(R.layout.item_author_follow);
        // The relation button is a child click view, so its taps go to the adapter's child-click
        // listener instead of a listener bound here.
        addChildClickViewIds(new int[]{R.id.author_relation});
    }

    @Override
    protected void bindItem(BaseRVHolder holder, final FollowUserListBean item) {
        ImageView imageView = null;
        if (holder != null) {
            imageView = (ImageView) holder.getView(R.id.author_head_icon);
        }
        ImageUtil.loadAvatar(imageView, item.getToUser() != null ? item.getToUser().getAvatar() : null);
        if (holder != null) {
            holder.setText(R.id.nick_name, item.getToUser() != null ? item.getToUser().getNickName() : null);
        }
        // The bio is read twice through the same null guard; an empty or missing bio shows
        // my_nothing.
        if (!TextUtils.isEmpty(item.getToUser() != null ? item.getToUser().getBio() : null)) {
            if (holder != null) {
                holder.setText(R.id.bio, item.getToUser() != null ? item.getToUser().getBio() : null);
            }
        } else {
            if (holder != null) {
                holder.setText(R.id.bio, getContext().getString(R.string.my_nothing));
            }
        }

        UserRelationTextView relationView = null;
        if (holder != null) {
            relationView = (UserRelationTextView) holder.getView(R.id.author_relation);
        }
        ImageView imgGender = null;
        if (holder != null) {
            imgGender = (ImageView) holder.getView(R.id.img_gender);
        }
        // Relation styling mirrors the follower list: yellow stroke and FEA203 text for follow,
        // white stroke and 666666 text once followed, both at size 14, set before the user is
        // handed over.
        if (relationView != null) {
            relationView.setFollowBb(R.drawable.background_yellow_stroke_5);
        }
        if (relationView != null) {
            relationView.setFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_FEA203));
        }
        if (relationView != null) {
            relationView.setFollowTextSize(14f);
        }

        if (relationView != null) {
            relationView.setHasFollowBb(R.drawable.background_white_stroke_5);
        }
        if (relationView != null) {
            relationView.setHasFollowTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        }
        if (relationView != null) {
            relationView.setHasFollowTextSize(14f);
        }
        if (relationView != null) {
            // setUserInfo receives toUser as is, null included.
            relationView.setUserInfo(item.getToUser());
        }
        if (holder != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null toUser passes a null id to the detail screen.
                    UserDetailActivity.Companion.start(getContext(), 0, item.getToUser() != null ? item.getToUser().getId() : null, null);
                }
            });
        }
        // Reset to visible before choosing, since a reused row may carry GONE from an earlier
        // item.
        if (imgGender != null) {
            imgGender.setVisibility(View.VISIBLE);
        }
        Integer sex = item.getToUser() != null ? item.getToUser().getSex() : null;
        // 1 or 6 selects the gender_nu drawable, 2 or 5 the gender_nan drawable; anything else,
        // including a null user, hides the icon.
        if ((sex != null && sex == 1) || (sex != null && sex == 6)) {
            if (imgGender != null) {
                imgGender.setImageResource(R.drawable.vip_2_0icon_gender_nu);
            }
        } else if ((sex != null && sex == 2) || (sex != null && sex == 5)) {
            if (imgGender != null) {
                imgGender.setImageResource(R.drawable.vip_2_0icon_gender_nan);
            }
        } else {
            if (imgGender != null) {
                imgGender.setVisibility(View.GONE);
            }
        }
        LvLayout lvLayout = null;
        if (holder != null) {
            lvLayout = (LvLayout) holder.getView(R.id.iv_lv);
        }
        // String.valueOf never returns an empty string here, even for a null user where it yields
        // "null", so the badge shows exactly when the level icon is non-empty.
        if (!TextUtils.isEmpty(String.valueOf(item.getToUser() != null ? item.getToUser().getUserLevel() : null)) && !TextUtils.isEmpty(item.getToUser() != null ? item.getToUser().getUserLevelIcon() : null)) {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.VISIBLE);
            }
            // Level number and background are set under separate null checks; the icon URL feeds
            // loadBackground with 13 as the second argument.
            if (item.getToUser() != null) {
                int lvLevel = item.getToUser().getUserLevel();
                if (lvLayout != null) {
                    lvLayout.setLvNum(lvLevel);
                }
            }
            if (item.getToUser() != null) {
                String url = item.getToUser().getUserLevelIcon();
                if (url != null) {
                    if (lvLayout != null) {
                        lvLayout.loadBackground(url, 13.0F);
                    }
                }
            }
        } else {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.GONE);
            }
        }
    }
}
