/*
 * Callback that receives a Material TabLayout tab and a selected flag, and returns a boolean.
 */
package com.mivonex.gkd.widget;

import com.google.android.material.tabs.TabLayout;

public interface OnTabSelectListener2 {
    
    boolean onTabSelected(TabLayout.Tab tab, boolean selected);
    
}
