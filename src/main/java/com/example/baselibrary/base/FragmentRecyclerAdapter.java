package com.example.baselibrary.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.l;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.a.a.i.d;

import java.lang.ref.WeakReference;

/**
 * An adapter that can hold a weak reference to its hosting fragment.
 */
public abstract class FragmentRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseRVHolder> implements d {

    private WeakReference<Fragment> fragmentRef;

    public FragmentRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Returns null when no fragment was set or when it has been collected.
     */
    public Fragment  getFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    public void setLifecycleOwner(final l owner) {
        final WeakReference<l> owerRef = new WeakReference<>(owner);
        notifyDataSetChanged();
    }
}
