package com.mivonex.gkd.widget.pager.delegate;

/**
 * Makes a new holder for each page or cell, so holders are never shared.
 */
public interface DelegateFactory<T extends DelegateHolder<?>> {

    T createItem();
}
