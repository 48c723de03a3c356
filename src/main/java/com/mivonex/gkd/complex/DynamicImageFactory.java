/*
 * Creates a fresh PictureItemHolder on each createItem call; its shared instance is what the post
 * row passes to the image pager for type 2 posts.
 */
package com.mivonex.gkd.complex;

import com.mivonex.gkd.complex.feedimage.PictureItemHolder;
import com.mivonex.gkd.widget.pager.delegate.DelegateFactory;
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder;

/**
 * 动态图片
 */
 final class DynamicImageFactory<VH extends DelegateHolder<Object>> implements DelegateFactory<DelegateHolder<?>> {

    @Override
    public PictureItemHolder createItem() {
        return new PictureItemHolder();
    }

    public static final DynamicImageFactory instance = new DynamicImageFactory();
}
