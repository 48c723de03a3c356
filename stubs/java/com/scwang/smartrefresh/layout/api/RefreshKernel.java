// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry:
// the layout's controls handed to its header and footer.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshState getState();

    /** Moves the content (and the header / footer) to this offset: positive down, negative up. */
    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    /** Animates the spinner to this offset. */
    RefreshKernel animSpinner(int endSpinner);
}
