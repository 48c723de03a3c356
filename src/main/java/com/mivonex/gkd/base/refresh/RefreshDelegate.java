package com.mivonex.gkd.base.refresh;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * Shared state for list delegates. Instances come from the static factory, which always returns a
 * PageRefreshHelper bound to the given callback.
 */
abstract public class RefreshDelegate implements OnLoadMoreListener, RefreshView {
    static final public Factory factory = new Factory();

    /**
     * This field is final and true, so isEnabled always returns true.
     */
    private final boolean enabled = true;

    /**
     * Page numbering starts at 1.
     */
    private int pageIndex = 1;

    public static final class Factory {
        /**
         * The private constructor leaves the static factory as the only instance.
         */
        private Factory() {

        }

        public final PageRefreshHelper create(RefreshCallback refreshCallback) {
            return new PageRefreshHelper(refreshCallback);
        }
    }

    protected final int getPageIndex() {
        return pageIndex;
    }

    protected final boolean isEnabled() {
        return enabled;
    }

    /**
     * @param pageIndex the page index
     */
    protected final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
