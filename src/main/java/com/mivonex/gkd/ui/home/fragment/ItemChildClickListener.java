/*
 * Shared child-click listener for list adapters: one stateless object is reached through INSTANCE,
 * and each click only checks that the adapter and view are non-null, then reads the view id
 * without acting on it.
 */
package com.mivonex.gkd.ui.home.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import kotlin.jvm.internal.Intrinsics;

final class ItemChildClickListener implements OnItemChildClickListener {
    public static final ItemChildClickListener INSTANCE = new ItemChildClickListener();

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "adapter");
        Intrinsics.checkParameterIsNotNull(view, "view");
        view.getId();
    }
}
