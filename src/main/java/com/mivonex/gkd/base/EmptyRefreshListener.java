package com.mivonex.gkd.base;

import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Refresh-layout listener that does nothing by default; callers override only the callbacks
 * they need (for example onStateChanged).
 */
public abstract class EmptyRefreshListener extends SimpleMultiPurposeListener {
}
