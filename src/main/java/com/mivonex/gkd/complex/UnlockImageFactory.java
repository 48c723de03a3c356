/*
 * Creates a fresh PictureItemHolder on each createItem call; its shared instance is used when the
 * post row rebinds its image pager for an unlock update.
 */
package com.mivonex.gkd.complex;

import com.mivonex.gkd.complex.feedimage.PictureItemHolder;
import com.mivonex.gkd.widget.pager.delegate.DelegateFactory;
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder;

/**
 * 解锁图片
 */
 final class UnlockImageFactory<VH extends DelegateHolder<Object>> implements DelegateFactory<DelegateHolder<?>> {

    @Override
    public PictureItemHolder createItem() {
        return new PictureItemHolder();
    }

    public static final UnlockImageFactory instance = new UnlockImageFactory();
}
