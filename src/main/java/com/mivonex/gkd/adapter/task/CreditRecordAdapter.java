/*
 * Binds credit history rows. The behavior type picks a label string, the creation time is shown as
 * month-day, the score change is shown with its sign, and the remaining total is shown as plain
 * text.
 */
package com.mivonex.gkd.adapter.task;

import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.task.CreditRecord;

public final class CreditRecordAdapter extends FragmentRecyclerAdapter<CreditRecord> {
    public CreditRecordAdapter() {
        super(R.layout.gkd_item_credit_record);
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, CreditRecord creditRecord) {
        TextView textView = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.tvName) : null;
        // Types 1 to 5 map to the post, user, comment, daily-login and up labels; null or any
        // other value leaves tvName untouched.
        Integer behaviorType = creditRecord != null ? creditRecord.getBehaviorType() : null;
        if (behaviorType != null && behaviorType.intValue() == 1) {
            if (textView != null) {
                textView.setText(getContext().getString(R.string.gkd_credit_post));
            }
        } else if (behaviorType != null && behaviorType.intValue() == 2) {
            if (textView != null) {
                textView.setText(getContext().getString(R.string.gkd_credit_user));
            }
        } else if (behaviorType != null && behaviorType.intValue() == 3) {
            if (textView != null) {
                textView.setText(getContext().getString(R.string.gkd_credit_comment));
            }
        } else if (behaviorType != null && behaviorType.intValue() == 4) {
            if (textView != null) {
                textView.setText(getContext().getString(R.string.gkd_credit_today_login));
            }
        } else if (behaviorType != null && behaviorType.intValue() == 5 && textView != null) {
            textView.setText(getContext().getString(R.string.gkd_credit_up));
        }
        if (baseRVHolder != null) {
            // The creation time goes through DateUtils.formatTime with the MM-dd pattern; a null
            // record makes String.valueOf produce the text "null".
            baseRVHolder.setText(R.id.mTv_date, String.valueOf(creditRecord != null ? DateUtils.formatTime(Long.valueOf(creditRecord.getCreatedAt()).longValue(), "MM-dd") : null));
        }
        if (baseRVHolder != null) {
            // Positive scores get a leading plus and others are shown as they are: 5 becomes "+5",
            // 0 stays "0" and -3 stays "-3". A null record gives "null".
            baseRVHolder.setText(R.id.mTv_creditNum, (creditRecord != null ? Integer.valueOf(creditRecord.getScore()) : null) == null || creditRecord.getScore() <= 0 ? String.valueOf(creditRecord != null ? Integer.valueOf(creditRecord.getScore()) : null) : "+" + creditRecord.getScore());
        }
        if (baseRVHolder != null) {
            // The surplus score is shown without a sign, so a negative total keeps its minus and a
            // positive one has no plus.
            baseRVHolder.setText(R.id.mTv_remTotal, String.valueOf(creditRecord != null ? Integer.valueOf(creditRecord.getSurplusScore()) : null));
        }
    }
}
