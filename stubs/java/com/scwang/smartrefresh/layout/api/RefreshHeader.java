// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry:
// the view shown above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
    /** Called while the user drags; percent is offset / height. */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** Called while the spinner moves on its own after the user let go. */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** Called when the user lets go far enough to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);
}
