/*
 * Reload handler that HomeImageAdapter installs on rows in show state 0. Clicking the overlay
 * switches it to loading and reloads the item's thumbnail through the adapter's static
 * reloadImage, at the size fixed when the row was bound.
 */
package com.mivonex.gkd.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.widget.LoadPictureLayout;

import kotlin.jvm.internal.Ref;

final class ReloadClickListener implements View.OnClickListener {
    final HomeImageBean item;
    final Ref.IntRef actualCardWidth;
    final Ref.IntRef actualCardHeight;
    final HomeImageAdapter adapter;
    final LoadPictureLayout pictureLayout;
    final BaseRVHolder helper;

    @Override
    public final void onClick(View it) {
        pictureLayout.showLoading();
        // Looks the image view up from the holder at click time, so the request targets the
        // holder's current imageHolder. A null holder sends null, which loadImage ignores.
        HomeImageAdapter.reloadImage(adapter, pictureLayout, helper == null ? null : (ImageView) helper.getView(R.id.imageHolder),
                String.valueOf(item.getImageUrl()), actualCardWidth.element, actualCardHeight.element);
    }

    ReloadClickListener(HomeImageBean item, Ref.IntRef actualCardWidth, Ref.IntRef actualCardHeight, HomeImageAdapter adapter, HomeImageBean sameItem, LoadPictureLayout pictureLayout, BaseRVHolder helper) {
        this.item = item;
        this.actualCardWidth = actualCardWidth;
        this.actualCardHeight = actualCardHeight;
        this.adapter = adapter;
        this.pictureLayout = pictureLayout;
        this.helper = helper;
    }
}
