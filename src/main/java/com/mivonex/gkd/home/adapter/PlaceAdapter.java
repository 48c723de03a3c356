/*
 * Binds each Place into item_place: a square thumbnail whose sides both equal the banner width,
 * the place's content text, and a content_ll area registered for child clicks.
 */
package com.mivonex.gkd.home.adapter;

import android.view.View;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Place;
import com.mivonex.gkd.utils.ImageUtil;

public final class PlaceAdapter extends FragmentRecyclerAdapter<Place> {

    public PlaceAdapter() {
        super(R.layout.item_place);
        addChildClickViewIds(R.id.content_ll);
    }

    @Override
    protected void convert(BaseRVHolder helper, Place item) {
        View view = helper != null ? helper.getView(R.id.content_ll) : null;
        if (view != null) {
            // The Place is stored as the view's tag so a child click handler on content_ll can
            // recover the row's data from the view.
            view.setTag(item);
        }

        ImageUtil.loadImageSized((helper != null ? helper.getView(R.id.image_thumb) : null),item != null ? item.getImage() : null,
                ImageUrls.Companion.getBannerWidth(),ImageUrls.Companion.getBannerWidth());
        if (helper != null) {
            helper.setText(R.id.tv_text,item != null ? item.getContent() : null);
        }
    }
}
