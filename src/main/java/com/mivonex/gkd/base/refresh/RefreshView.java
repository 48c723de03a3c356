/*
 * Contract for a list screen that loads pages into a BaseQuickAdapter, shows empty states and
 * draws dividers; both refresh base classes implement it. The nested RefreshViewDefaults fills in
 * omitted arguments. Each of its helpers takes a bitmask of the arguments to replace and a marker
 * that must be null. Bit values follow argument position after the RefreshView: the first argument
 * is 1, the second 2, the third 4 and the fourth 8.
 */
package com.mivonex.gkd.base.refresh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.baselibrary.widget.ListDividerDecoration.OffsetProvider;
import com.mivonex.gkd.R;

import java.util.List;

public interface RefreshView {
    final class RefreshViewDefaults {
        /**
         * Example: mask 6 keeps colorRes, sets the width to 1.0f and sets the offset provider to
         * null; mask 1 alone swaps in R.color.color_ebebeb.
         */
        public static void addItemDecoration(RefreshView refreshView, int colorRes, float widthPxOfDp, OffsetProvider offsetProvider, int mask, Object marker) {
            // Every helper here throws UnsupportedOperationException for a non-null marker before
            // calling through.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addItemDecoration");
            }
            refreshView.addItemDecoration((mask & 1) != 0 ? R.color.color_ebebeb : colorRes, (mask & 2) != 0 ? 1.0f : widthPxOfDp, (mask & 4) != 0 ? null : offsetProvider);
        }

        public static void setLoadMore(RefreshView refreshView, BaseQuickAdapter baseQuickAdapter, List list, int emptyType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLoadMore");
            }
            // Only emptyType has a default, -1 under bit 4; bits 1 and 2 are ignored, so the
            // adapter and list always pass through.
            refreshView.setLoadMore(baseQuickAdapter, list, (mask & 4) != 0 ? -1 : emptyType);
        }

        public static void setLoadData(RefreshView refreshView, BaseQuickAdapter baseQuickAdapter, List list, int emptyType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLoadData");
            }
            refreshView.setLoadData(baseQuickAdapter, list, (mask & 4) != 0 ? -1 : emptyType);
        }

        public static void handleLoadMore(RefreshView refreshView, BaseQuickAdapter baseQuickAdapter, List list, boolean isAutoLoad, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleLoadMore");
            }
            // Bit 4 forces isAutoLoad to true; other bits leave it as given.
            refreshView.handleLoadMore(baseQuickAdapter, list, (mask & 4) != 0 ? true : isAutoLoad);
        }

        public static void setEmptyView(RefreshView refreshView, BaseQuickAdapter baseQuickAdapter, int emptyType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setEmptyView");
            }
            // Here emptyType is the second argument, so its -1 default uses bit 2, not 4.
            refreshView.setEmptyView(baseQuickAdapter, (mask & 2) != 0 ? -1 : emptyType);
        }

        public static void setEmptyContent(RefreshView refreshView, String content, String buttonText, int imageRes, Boolean showGoButton, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setEmptyContent");
            }
            // Only showGoButton has a default, Boolean false under bit 8; content, buttonText and
            // imageRes always pass through.
            refreshView.setEmptyContent(content, buttonText, imageRes, (mask & 8) != 0 ? Boolean.valueOf(false) : showGoButton);
        }
    }

    /**
     * When filled through RefreshViewDefaults, the defaults are color_ebebeb, a 1.0f width and no
     * offset provider.
     */
    void addItemDecoration(int colorRes, float widthPxOfDp, OffsetProvider offsetProvider);

    <T> void handleLoadMore(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, boolean isAutoLoad);

    <T> void setLoadData(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, int emptyType);

    <T> void setLoadMore(BaseQuickAdapter<T, ?> baseQuickAdapter, List<T> list, int emptyType);

    void setEmptyContent(String content, String buttonText, int imageRes, Boolean showGoButton);

    void setEmptyView(BaseQuickAdapter<?, ?> baseQuickAdapter, int emptyType);
}
