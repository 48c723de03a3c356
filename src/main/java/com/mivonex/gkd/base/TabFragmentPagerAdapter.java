package com.mivonex.gkd.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One ViewPager page per fragment, titled by the title of the same index; only the shown page is
 * resumed, so lazy fragments load when they become visible.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final Fragment[] fragments;
    /** Adapters made so far: each one's item ids (the tags of its pages' fragments) are its own, so a pager given
     * a new adapter shows the new fragments instead of re-attaching an earlier adapter's. */
    private static long made;
    private final long firstId = ++made << 16;

    public TabFragmentPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
