/*
 * Supplies item holders to a delegate pager: each createItem call builds a new FeedImageHolder,
 * and callers share the single INSTANCE instead of constructing the factory.
 */
package com.mivonex.gkd.ui.home.activity;

import com.mivonex.gkd.complex.feedimage.FeedImageHolder;
import com.mivonex.gkd.widget.pager.delegate.DelegateFactory;
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder;

final class ComplexRowFactory<VH extends DelegateHolder<Object>> implements DelegateFactory<DelegateHolder<?>> {
    public static final ComplexRowFactory INSTANCE = new ComplexRowFactory();

    @Override
    public final FeedImageHolder createItem() {
        return new FeedImageHolder();
    }
}
