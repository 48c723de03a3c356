/*
 * Binds a list of MediaEntity items into image tiles with a delete button. A trailing placeholder
 * item whose path is the literal "添加图片" is drawn as an add icon with its delete button hidden;
 * every other item loads its path without caching and shows the delete button.
 */
package com.mivonex.gkd.release.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.release.MediaEntity;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function: 添加图片适配器
 */

public final class AddImageAdapter extends FragmentRecyclerAdapter<MediaEntity> {
    public AddImageAdapter() {
        super(R.layout.post_item_release_image);
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, MediaEntity mediaEntity) {
        Intrinsics.checkParameterIsNotNull(baseRVHolder, "holder");
        Intrinsics.checkParameterIsNotNull(mediaEntity, "item");
        ImageView imgView = (ImageView) baseRVHolder.getView(R.id.post_item_release_image_iv);
        ImageView deleteImgView = (ImageView) baseRVHolder.getView(R.id.post_item_release_image_delete);

        // 最后一项为“添加图片”占位
        if ((baseRVHolder.getAdapterPosition() == getData().size() - 1)
                && Intrinsics.areEqual(mediaEntity.getPath(), "添加图片")) {
            // Both conditions are needed: an item with that path anywhere but last is loaded as a
            // normal image, and the last real image keeps its delete button.
            imgView.setImageResource(R.drawable.release_2_0icon_dabu_pic_add);
            deleteImgView.setVisibility(View.GONE);
        } else {
            ImageUtil.loadImageNoCache(imgView, mediaEntity.getPath());
            deleteImgView.setVisibility(View.VISIBLE);
        }
    }
}
