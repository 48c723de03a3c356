/*
 * Gives each tab the item_find_tab_text custom view and sets its text from titles at that tab's
 * position. The titles array needs an entry for every tab position, or the lookup throws
 * ArrayIndexOutOfBoundsException.
 */
package com.mivonex.gkd.ui.awards.activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.mivonex.gkd.R;
import kotlin.jvm.internal.Intrinsics;

final class TabLabelStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    final String[] titles;

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        // The custom view is set before the text, so the text is applied to a tab that already has
        // its custom layout.
        tab.setCustomView(R.layout.item_find_tab_text);
        tab.setText(this.titles[position]);
    }

    TabLabelStrategy(String[] titles) {
        this.titles = titles;
    }
}
