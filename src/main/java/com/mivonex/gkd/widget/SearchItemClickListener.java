/*
 * Routes a tap on any item of the scrolling hot-word list to the search screen, ignoring which
 * position was tapped.
 */
package com.mivonex.gkd.widget;

import android.content.Context;

import com.mivonex.gkd.ui.search.SearchActivity;

final class SearchItemClickListener implements VerticalTextView.OnItemClickListener {
   final Context context;
   public final void onItemClick(int position) {
      SearchActivity.Companion.start(this.context);
   }

   SearchItemClickListener(Context context) {
      this.context = context;
   }
}
