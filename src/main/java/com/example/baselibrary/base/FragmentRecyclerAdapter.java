/*
 * Base list adapter for BaseQuickAdapter rows with load-more support. It funnels each convert call
 * into bindItem and can hold a weak link to its fragment.
 */
package com.example.baselibrary.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.lang.ref.WeakReference;

public abstract class FragmentRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseRVHolder> implements LoadMoreModule {

    private WeakReference<Fragment> fragmentRef;

    public FragmentRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseRVHolder holder, T item) {
        // Subclasses that override bindItem get every row through here.
        bindItem(holder, item);
    }

    /**
     * Binds one row; subclasses override this or convert.
     */
    protected void bindItem(BaseRVHolder holder, T item) {
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Returns null if setFragment was never called or the fragment has been collected.
     */
    public Fragment  getFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    public void setLifecycleOwner(final Lifecycle owner) {
        final WeakReference<Lifecycle> owerRef = new WeakReference<>(owner);
        // Rebinds every visible row.
        notifyDataSetChanged();
    }
}
