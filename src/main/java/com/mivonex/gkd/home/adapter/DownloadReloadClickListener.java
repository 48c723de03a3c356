/*
 * Retry handler for a HomeDownloadAdapter row whose thumbnail did not load. On click it puts the
 * overlay back into its loading state. It then asks the adapter to load the same URL again, at the
 * card size that was computed when the row was bound.
 */
package com.mivonex.gkd.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.widget.LoadPictureLayout;

import kotlin.jvm.internal.Ref;

final class DownloadReloadClickListener implements View.OnClickListener {
    final HomeImageBean item;
    /**
     * These are the holder objects created in convert, so the width and height are read when the
     * click happens.
     */
    final Ref.IntRef actualCardWidth;
    final Ref.IntRef actualCardHeight;
    final HomeDownloadAdapter adapter;
    final LoadPictureLayout pictureLayout;
    final BaseRVHolder helper;

    @Override
    public final void onClick(View it) {
        // pictureLayout needs no null check here, because the adapter creates this listener only
        // inside its pictureLayout null check.
        pictureLayout.showLoading();
        HomeDownloadAdapter.reloadImage(adapter, pictureLayout, helper == null ? null : (ImageView) helper.getView(R.id.imageHolder),
                String.valueOf(item.getImageUrl()), actualCardWidth.element, actualCardHeight.element);
    }

    DownloadReloadClickListener(HomeImageBean item, Ref.IntRef actualCardWidth, Ref.IntRef actualCardHeight, HomeDownloadAdapter adapter, LoadPictureLayout pictureLayout, ImageView imageView, BaseRVHolder helper, ImageView coverImageView, RelativeLayout normalLayout, RelativeLayout downloadLayout, RelativeLayout failLayout, TextView checkView, TextView tvProgress, TextView tvFail) {
        this.item = item;
        this.actualCardWidth = actualCardWidth;
        this.actualCardHeight = actualCardHeight;
        this.adapter = adapter;
        this.pictureLayout = pictureLayout;
        this.helper = helper;
    }
}
