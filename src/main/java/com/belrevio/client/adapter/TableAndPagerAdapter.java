/*
 * Feeds a fixed list of fragments to a ViewPager and gives each tab the title at the same
 * position. The page count follows the fragment list, so titles must have at least as many
 * entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.belrevio.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 与 ViewPager 的适配器，标签标题来自 titles
 */
public class TableAndPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    public TableAndPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
