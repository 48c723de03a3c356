/*
 * Binds a list of video tags, giving the first row a distinct header style and every other row the
 * normal tag style. convert decides by adapter position and toggles between two view pairs in the
 * same layout. It writes the tag name into whichever text view is visible.
 */
package com.mivonex.gkd.ui.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.home.model.VideoTagBean;

public final class TagAdapter extends FragmentRecyclerAdapter<VideoTagBean> {

    public TagAdapter() {
        super(R.layout.item_tag_list_frame);
    }

    @Override
    protected void convert(BaseRVHolder helper, VideoTagBean item) {
        // Every view may be null and is checked before use.
        View head = helper != null ? helper.getViewOrNull(R.id.view_head_tag) : null;
        View tag = helper != null ? helper.getViewOrNull(R.id.view_tag) : null;
        TextView tagName_h = helper != null ? (TextView) helper.getViewOrNull(R.id.tagName_h) : null;
        TextView tagName = helper != null ? (TextView) helper.getViewOrNull(R.id.tagName) : null;
        // The first item is shown as the header tag
        if(helper !=null && helper.getAdapterPosition() == 0){
            if(head !=null){
                head.setVisibility(View.VISIBLE);
            }
            if(tag !=null){
                tag.setVisibility(View.GONE);
            }
            if(tagName_h !=null){
                tagName_h.setText(item !=null ? item.getName(): null);
            }
        }else{
            // Both visibilities are set in each branch because rows are recycled. A holder that
            // showed the header at position 0 may later bind another position and must switch
            // back.
            if(head !=null){
                head.setVisibility(View.GONE);
            }
            if(tag !=null){
                tag.setVisibility(View.VISIBLE);
            }
            if(tagName !=null){
                tagName.setText(item !=null ? item.getName(): null);
            }
        }
    }
}
