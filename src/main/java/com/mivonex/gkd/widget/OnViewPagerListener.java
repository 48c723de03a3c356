package com.mivonex.gkd.widget;

/**
 * ViewPagerLayoutManager calls this when scrolling settles on a page other than the last one it
 * reported.
 */
public interface OnViewPagerListener {

    /**
     * 选中
     * @param position 选中的位置
     * @param isBottom 是否滑动到底部
     */
    void onPageSelected(int position, boolean isBottom);

}
