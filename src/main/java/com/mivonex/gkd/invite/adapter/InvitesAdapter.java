/*
 * Binds each Invites record to an item_invites row. Avatar, name, a gender icon chosen from the
 * sex code and a level badge are set on every row, and then the mode field picks one of two
 * layouts. Mode 1 hides the registration time and shows the invited-user count, partly coloured by
 * highlightRange, along with a VIP day count. Any other mode hides the date and shows the
 * registration time from formatTime next to a fixed completion text. Every view lookup is guarded,
 * so a null holder or a missing view skips only that step.
 */
package com.mivonex.gkd.invite.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.invites.Invites;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class InvitesAdapter extends FragmentRecyclerAdapter<Invites> {

    /**
     * Read in convert at bind time. The default 1 selects the invite-count layout, and a value set
     * through setMode shows on a row only when that row is bound again.
     */
    private int mode = 1;

    public InvitesAdapter() {
        super(R.layout.item_invites);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Colours characters [start, end). Indices outside text throw IndexOutOfBoundsException.
     */
    private final SpannableString highlightRange(String text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_333333)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, Invites invites) {
        ImageUtil.loadAvatar(baseRVHolder != null ? (ShapeableImageView) baseRVHolder.getView(R.id.avatar_iv) : null, invites.getAvatar());
        if (baseRVHolder != null) {
            TextView textView2 = (TextView) baseRVHolder.getView(R.id.name);
            if (textView2 != null) {
                textView2.setText(invites.getUserName());
            }
        }
        ImageView gender = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.gender_iv) : null;
        // The icon is made visible before the sex check, so a row reused after one that hid it
        // shows it again; only the last else branch hides it.
        if (gender != null) {
            gender.setVisibility(View.VISIBLE);
        }
        int sex = invites.getSex();
        Long defaultTime = null;
        // Codes 2 and 5 share one drawable and codes 1 and 6 the other; any other code, for
        // example 0 or 3, leaves the icon GONE.
        if (sex == 2 || sex == 5) {
            if (gender != null) {
                gender.setImageResource(R.drawable.vip_2_0icon_gender_nan);
            }
        } else if (sex == 1 || sex == 6) {
            if (gender != null) {
                gender.setImageResource(R.drawable.vip_2_0icon_gender_nu);
            }
        } else if (gender != null) {
            gender.setVisibility(View.GONE);
        }
        LvLayout lv = baseRVHolder != null ? (LvLayout) baseRVHolder.getView(R.id.user_lv) : null;
        // The badge is shown only when both the level text and the level icon are non-empty;
        // otherwise the LvLayout is hidden and left unchanged.
        if (TextUtils.isEmpty(String.valueOf(invites.getUserLevel())) || TextUtils.isEmpty(invites.getUserLevelIcon())) {
            if (lv != null) {
                lv.setVisibility(View.GONE);
            }
        } else {
            if (lv != null) {
                lv.setVisibility(View.VISIBLE);
            }
            if (lv != null) {
                lv.setLvNum(invites.getUserLevel());
            }
            if (lv != null) {
                lv.loadBackground(invites.getUserLevelIcon(), 13.0f);
            }
        }
        TextView register_time = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.register_time) : null;
        TextView complete_registration = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.complete_registration) : null;
        TextView date = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.date) : null;
        if (this.mode == 1) {
            if (register_time != null) {
                register_time.setVisibility(View.GONE);
            }
            if (date != null) {
                date.setVisibility(View.VISIBLE);
            }
            // The digit count of the invited-user total sets the width of the coloured span. For
            // example, a count of 125 gives length 3, so indices 3 to 5 are coloured, which covers
            // the number only when the invite_user text places it at index 3.
            int length = String.valueOf(invites.getUserCount()).length();
            if (complete_registration != null) {
                String string = getContext().getString(R.string.invite_user, String.valueOf(invites.getUserCount()));
                complete_registration.setText(highlightRange(string, 3, length + 3));
            }
            if (date != null) {
                date.setText(getContext().getString(R.string.awards_vip_day_count, invites.getVipDayCount()));
            }
        } else {
            if (register_time != null) {
                register_time.setVisibility(View.VISIBLE);
            }
            if (date != null) {
                date.setVisibility(View.GONE);
            }
            if (register_time != null) {
                String userRegisterTime = invites.getUserRegisterTime();
                // The value must be a string of epoch milliseconds. Null gives empty text, while a
                // non-numeric value makes Long.parseLong throw NumberFormatException out of
                // convert.
                register_time.setText(userRegisterTime != null ? formatTime(Long.parseLong(userRegisterTime)) : "");
            }
            if (complete_registration != null) {
                complete_registration.setText(getContext().getString(R.string.awards_complete_registration));
            }
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone,
     * and renders the epoch milliseconds as zero-padded year-month-day hour:minute.
     */
    public final String formatTime(long l) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l));
    }
}
