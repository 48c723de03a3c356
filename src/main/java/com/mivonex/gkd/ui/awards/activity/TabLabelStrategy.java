package com.mivonex.gkd.ui.awards.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each tab gets a custom view from a fixed layout and its title from titles[position]. titles
 * needs at least as many entries as the adapter has items.
 */
final class TabLabelStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    final String[] titles;

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        tab.setCustomView(2131558942);
        tab.setText(this.titles[position]);
    }

    TabLabelStrategy(String[] titles) {
        this.titles = titles;
    }
}
