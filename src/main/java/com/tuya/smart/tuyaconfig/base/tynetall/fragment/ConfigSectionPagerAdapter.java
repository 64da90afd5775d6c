/*
 * Backs a ViewPager with two fixed arrays: the page count is the number of fragments, and position
 * i pairs title i with fragment i. The titles array therefore needs at least as many entries as
 * the fragments array.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The tabs of the device adding page: a title and a fragment each.
 */
public class ConfigSectionPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final Fragment[] fragments;

    public ConfigSectionPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when it has none for that position; the same
        // pre-made instance is returned each time.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Gives callers a tab's fragment straight from the array, outside the pager's own lookup.
     */
    public Fragment getFragment(int position) {
        return fragments[position];
    }
}
