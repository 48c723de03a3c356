package com.mivonex.gkd.base;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Item provider of a WeakFragmentQuickAdapter; it reaches the adapter's fragment.
 */
public abstract class WeakFragmentBaseAdapter<T> extends BaseItemProvider<T> {

    /**
     * The fragment of the adapter this provider belongs to, or null.
     */
    public Fragment getFragment() {
        BaseProviderMultiAdapter<T> adapter = getAdapter();
        if (adapter instanceof WeakFragmentQuickAdapter) {
            return ((WeakFragmentQuickAdapter<T>) adapter).getFragment();
        }
        return null;
    }
}
