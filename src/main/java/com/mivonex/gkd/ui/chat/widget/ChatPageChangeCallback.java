/*
 * Empty ViewPager2 page-change callback that overrides no hooks, so page events pass through
 * unused.
 */
package com.mivonex.gkd.ui.chat.widget;

import androidx.viewpager2.widget.ViewPager2;

public final class ChatPageChangeCallback extends ViewPager2.OnPageChangeCallback {
}
