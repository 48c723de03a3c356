package com.mivonex.gkd.base;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.lang.ref.WeakReference;

/**
 * Multi-type adapter that keeps the fragment showing it only weakly, for its item providers.
 */
public abstract class WeakFragmentQuickAdapter<T> extends BaseProviderMultiAdapter<T> {
    private WeakReference<Fragment> fragmentRef;

    public WeakFragmentQuickAdapter() {
        super();
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Null when no fragment was set or it has been collected.
     */
    public Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
