package com.example.baselibrary.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Single-layout list adapter with BaseRVHolder rows and load-more support.
 */
public abstract class BaseRVAdapter<T> extends BaseQuickAdapter<T, BaseRVHolder> implements LoadMoreModule {

    public BaseRVAdapter(int layoutResId) {
        super(layoutResId);
    }
}
