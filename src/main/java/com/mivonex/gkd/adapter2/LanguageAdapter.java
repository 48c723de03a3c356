/*
 * Lists languages in item_language rows and marks the one whose locale equals
 * ThemeUtils.getLocale() with a yellow check background and a bold title; every other row gets a
 * gray check and a normal title. Both branches set both properties, so a reused row never keeps
 * the previous selection style.
 */
package com.mivonex.gkd.adapter2;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ThemeUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.setting.LanguageBean;

import java.util.Objects;

/**
 * <p>
 * 语言列表
 */
public final class LanguageAdapter extends FragmentRecyclerAdapter<LanguageBean> {

    public LanguageAdapter() {
        super(R.layout.item_language);
    }

    @Override
    protected void bindItem(BaseRVHolder holder, LanguageBean language) {
        TextView mText = null;
        if (holder != null) {
            mText = (TextView) holder.getView(R.id.tv_title);
        }
        // Objects.equals makes a null language count as selected when the current locale is also
        // null.
        if (Objects.equals(ThemeUtils.getLocale(), language != null ? language.getLocal() : null)) {
            if (holder != null) {
                View view = holder.getView(R.id.image);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.background_check_yellow);
                }
            }
            if (mText != null) {
                mText.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            }
        } else {
            if (holder != null) {
                View view = holder.getView(R.id.image);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.background_check_gray);
                }
            }
            if (mText != null) {
                mText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
        if (mText != null) {
            // The title is the language's localName, set after the styling in either branch.
            mText.setText(language != null ? language.getLocalName() : null);
        }
    }
}
