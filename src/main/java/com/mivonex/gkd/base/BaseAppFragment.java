/*
 * Lazy-loading fragment base for presenter type P that clears its view cache map right after the
 * framework destroys the view.
 */
package com.mivonex.gkd.base;

import com.example.baselibrary.base.BaseLazyFragment;
import com.example.baselibrary.base.BasePresenter2;

import java.util.HashMap;

public abstract class BaseAppFragment<P extends BasePresenter2> extends BaseLazyFragment<P> {
    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
