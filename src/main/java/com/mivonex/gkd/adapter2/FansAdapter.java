/*
 * Fills the shared item_author_follow row for a follower: avatar, nickname, bio, a follow-relation
 * button, a gender icon and a level badge, all read from the item's fromUser. Tapping the row
 * opens that user's detail screen, while taps on the relation button are left to the adapter's
 * child-click handling. Optional views are reset on each bind, so reused rows do not keep the
 * previous follower's state.
 */
package com.mivonex.gkd.adapter2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.user.FansList;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.UserRelationTextView;

/**
 * <p>
 * 粉丝
 */
public final class FansAdapter extends FragmentRecyclerAdapter<FansList> {

    public FansAdapter() {
        super(R.layout.item_author_follow);
        // Registers author_relation as a child click view, so the screen holding the adapter
        // reacts to follow taps; this class binds no listener on it.
        addChildClickViewIds(new int[]{R.id.author_relation});
    }

    @Override
    protected void bindItem(BaseRVHolder holder, final FansList item) {
        ImageView imageView = null;
        if (holder != null) {
            imageView = (ImageView) holder.getView(R.id.author_head_icon);
        }
        ImageUtil.loadAvatar(imageView, item.getFromUser().getAvatar());
        if (holder != null) {
            holder.setText(R.id.nick_name, item.getFromUser().getNickName());
        }
        // An empty or null bio falls back to the my_nothing string rather than leaving the line
        // blank.
        if (!TextUtils.isEmpty(item.getFromUser().getBio())) {
            if (holder != null) {
                holder.setText(R.id.bio, item.getFromUser().getBio());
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
        // Both relation states get their look before setUserInfo: a yellow stroke with FEA203 text
        // for the follow state, a white stroke with 666666 text for the followed state, both at
        // size 14.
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
            relationView.setUserInfo(item.getFromUser());
        }
        if (holder != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the follower's id; the 0 and null arguments are
                    // passed unchanged.
                    UserDetailActivity.Companion.start(getContext(), Integer.valueOf(0), item.getFromUser().getId(), null);

                }
            });
        }
        // The gender icon is made visible first, since the else branch below hides it and a reused
        // row would otherwise stay hidden.
        if (imgGender != null) {
            imgGender.setVisibility(View.VISIBLE);
        }
        Integer sex = item.getFromUser().getSex();
        // Sex 1 or 6 shows the gender_nu drawable, 2 or 5 the gender_nan drawable, and any other
        // value or null hides the icon.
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
        // String.valueOf of the level never gives an empty string, so only a non-empty level icon
        // decides whether the badge shows.
        if (!TextUtils.isEmpty(String.valueOf(item.getFromUser().getUserLevel())) && !TextUtils.isEmpty(item.getFromUser().getUserLevelIcon())) {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.VISIBLE);
            }
            int lvLevel = item.getFromUser().getUserLevel();
            if (lvLayout != null) {
                lvLayout.setLvNum(lvLevel);
            }
            String url = item.getFromUser().getUserLevelIcon();
            if (url != null) {
                if (lvLayout != null) {
                    // The badge background comes from the icon URL, with 13 passed as the second
                    // argument.
                    lvLayout.loadBackground(url, 13.0F);
                }
            }
        } else {
            if (lvLayout != null) {
                lvLayout.setVisibility(View.GONE);
            }
        }
    }
}
