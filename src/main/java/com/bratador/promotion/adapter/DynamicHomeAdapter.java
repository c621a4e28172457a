/*
 * Serves a fixed list of fragments and tab titles to a ViewPager, giving each page an id of baseId
 * plus its position.
 */
package com.bratador.promotion.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DynamicHomeAdapter extends FragmentPagerAdapter {

    private long baseId = 0;
    private List<Fragment> mFragments;
    private List<String> mTabs;

    public DynamicHomeAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs, long baseId) {
        super(fm);
        mFragments = fragments;
        mTabs = tabs;
        this.baseId = baseId;
    }

    public DynamicHomeAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
        this(fm, fragments, tabs, 0);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags the fragments it keeps by this id, so a changed id makes it
        // ask getItem for the page again rather than reuse the fragment it already holds.
        return baseId + position;
    }

    // Shifts the item ids so every page gets a new id
    public void changeId(int mCurrentPosition) {
        // Example: 3 pages, baseId 0 and position 1 give a new baseId of 4 and ids 4, 5 and 6,
        // none of which repeat the old 0 to 2.
        baseId += getCount() + mCurrentPosition;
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
        return mTabs.get(position);
    }
}
