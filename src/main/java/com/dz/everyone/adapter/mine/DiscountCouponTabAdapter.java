/*
 * Feeds a ViewPager from two parallel lists, matching fragments and tab titles by index. The page
 * count comes from the fragment list, so the title list needs at least as many entries.
 */
package com.dz.everyone.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 优惠券的Tab页
 */
public class DiscountCouponTabAdapter extends FragmentPagerAdapter {

    private List<String> mListTitles;
    private List<Fragment> mListFragments;

    public DiscountCouponTabAdapter(FragmentManager fm, List<String> listTitles, List<Fragment> listFragments) {
        super(fm);
        mListTitles = listTitles;
        mListFragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // returns the listed instance.
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title at the same index as the fragment.
        return mListTitles.get(position);
    }
}
