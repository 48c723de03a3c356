/*
 * Binds UserBean items into a user row: avatar, nickname, bio, a fan-count line, and a follow
 * button whose look depends on the user's relation code. The codes fall into groups. Code 1 hides
 * the button. Codes 2, 5, 6, 7 and 8 show the yellow focus style. Codes 3 and 4 show a white style
 * with the cancel text or the both text. Any other code returns without touching the button.
 */
package com.mivonex.gkd.complex.feedimage;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVAdapter;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.StringUtil;

public final class UserFollowHolder extends BaseRVAdapter<UserBean> {

    public UserFollowHolder() {
        // Every item is inflated from gkd_user_item_holder.
        super(R.layout.gkd_user_item_holder);
    }

    @Override
    protected void convert(BaseRVHolder holder, UserBean item) {
        ImageUtil.loadAvatar(holder != null ? (ImageView) holder.getViewOrNull(R.id.iv_user_avatar) : null, item.getAvatar());
        if (holder != null) {
            holder.setText(R.id.tv_name, StringUtil.INSTANCE.createHeadlineText(item.getNickName()));
        }
        if (holder != null) {
            holder.setText(R.id.tv_desc, item.getBio());
        }
        if (holder != null) {
            // The fan count is passed as the format argument of gkd_fans_num.
            holder.setText(R.id.tv_user_fans, getContext().getString(R.string.gkd_fans_num, item.getFansCount()));
        }
        TextView textView = holder != null ? (TextView) holder.getViewOrNull(R.id.tv_user_follow) : null;
        // relation picks one branch below, and each branch sets visibility, background, text
        // color, size and text together.
        int relation = item.getRelation();
        if (relation != 1) {
            // Codes 2, 5, 6, 7 and 8 share one look: a yellow stroke background, the matching
            // yellow text and 16 sp.
            if (relation == 2 || relation == 5 || relation == 6 || relation == 7 || relation == 8) {
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setBackgroundResource(R.drawable.background_yellow_stroke_5);
                }
                if (textView != null) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.color_fea203));
                }
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                }
                if (textView != null) {
                    textView.setText(getContext().getString(R.string.gkd_focus));
                    return;
                }
                return;
            } else if (relation == 3) {
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setBackgroundResource(R.drawable.background_white_stroke_5);
                }
                if (textView != null) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.color_666666));
                }
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                }
                if (textView != null) {
                    textView.setText(getContext().getString(R.string.gkd_focus_cancel));
                    return;
                }
                return;
            } else if (relation == 4) {
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setBackgroundResource(R.drawable.background_white_stroke_5);
                }
                if (textView != null) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.color_666666));
                }
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                }
                if (textView != null) {
                    textView.setText(getContext().getString(R.string.gkd_focus_both));
                    return;
                }
                return;
            } else {
                // Any other code returns without changing the button's visibility or style.
                return;
            }
        }
        if (textView != null) {
            // Code 1 hides the button entirely.
            textView.setVisibility(View.GONE);
        }
    }
}
