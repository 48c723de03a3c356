/*
 * Supplies one TextView per TagBean to a FlowLayout, showing the tag's name with a 14 dp left
 * margin.
 */
package com.mivonex.gkd.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.bean.my.TagBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagFlowAdapter extends TagAdapter<TagBean> {

    public TagFlowAdapter(List<TagBean> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, TagBean tag) {
        // Inflating against the parent without attaching gives the view layout params from the
        // flow layout, which the cast below requires to be margin params.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_dissent,
            parent, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // dpToPx turns 14 dp into pixels for the screen's density.
        layoutParams.leftMargin = ScreenKt.dpToPx(14.0F);
        textView.setText(tag.getName());
        return textView;
    }
}
