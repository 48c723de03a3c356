/*
 * Shows post tag names in a list and colors the first case-sensitive match of the current search
 * keyword. setKeyword affects only rows bound after it is called, and taps on the text view are
 * registered as child clicks.
 */
package com.mivonex.gkd.adapter.tag;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.PostTagBean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TagSpanAdapter extends FragmentRecyclerAdapter<PostTagBean> {

    public TagSpanAdapter() {
        super(R.layout.item_tag_span);
        int[] ids = new int[1];
        ids[0] = R.id.tv;
        addChildClickViewIds(ids);
    }

    /**
     * Empty by default, which turns off highlighting until setKeyword supplies text.
     */
    private String keyword = "";

    public final void setKeyword(String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "<set-?>");
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, PostTagBean postTagBean) {
        // The Kotlin intrinsic throws if the item is null.
        Intrinsics.checkParameterIsNotNull(postTagBean, "item");
        String tagName = postTagBean.getName();
        if (!TextUtils.isEmpty(tagName)) {
            // The text is set only when the tag name is non-empty; the keyword is highlighted only
            // when it is non-empty too.
            if (!TextUtils.isEmpty(this.keyword)) {
                SpannableString spannableString = new SpannableString(tagName);
                // The search is case-sensitive and starts at index 0. For the tag "Android" and
                // the keyword "droid", start is 2 and the span covers 2 to 7.
                int start = StringsKt.indexOf(tagName, this.keyword, 0, false);
                int length = this.keyword.length();
                // When the keyword is not found, start is -1 and setSpan throws. The catch absorbs
                // that, so the name is still shown, just without color.
                try {
                    // Text inserted at either edge is not coloured.
                    spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_highlight_text)), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception unused) {
                }
                if (baseRVHolder != null) {
                    baseRVHolder.setText(R.id.tv, spannableString);
                }
            } else if (baseRVHolder != null) {
                baseRVHolder.setText(R.id.tv, tagName);
            }
        }
    }
}
