/*
 * Clickable span for a range built by StringUtil.createMentionText; it holds the shared
 * MessageBean list and its own index. A non-empty id colors the range and opens the user detail
 * screen on click; an empty id, as for headline ranges, gets the emphasis color and ignores
 * clicks.
 */
package com.mivonex.gkd.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;

import java.util.ArrayList;

public final class UserMentionSpan extends ClickableSpan {

    private final ArrayList<StringUtil.MessageBean> list;
    private final int index;
    private final Context context;

    UserMentionSpan(ArrayList<StringUtil.MessageBean> listMem, int position, Context context) {
        this.list = listMem;
        this.index = position;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // The id must parse as a long or Long.parseLong throws; mask 8 marks the fourth argument
        // as defaulted.
        if (!TextUtils.isEmpty(list.get(index).getId()))
            UserDetailActivity.Companion.start$default(UserDetailActivity.Companion, context, Integer.valueOf(0),
                    Long.valueOf(Long.parseLong(list.get(index).getId())), null, 8, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (!TextUtils.isEmpty(list.get(index).getId())) {
            ds.setColor(ResourceUtils.getColor(R.color.color_157bdb));
        } else {
            ds.setColor(ResourceUtils.getColor(R.color.color_emphasis_text));
        }
        ds.setUnderlineText(false);
    }
}
