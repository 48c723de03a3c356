/*
 * Sets up each tab the mediator creates: it inflates item_home_tab_text as the tab's custom view,
 * then sets the title found at the tab's position. tabTitles therefore needs an entry for every
 * page index, or the lookup throws.
 */
package com.mivonex.gkd.ui.dynamic.activity;

import com.mivonex.gkd.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.jvm.internal.Intrinsics;

final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    final String[] tabTitles;

    TabTitleConfigurator(String[] strArr) {
        this.tabTitles = strArr;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        Intrinsics.checkParameterIsNotNull(tab, "tab");
        // custom tab text layout
        tab.setCustomView(R.layout.item_home_tab_text);
        tab.setText(this.tabTitles[i]);
    }
}
