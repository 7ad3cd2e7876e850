/*
 * Feeds a ViewPager from two parallel lists kept by reference, pages from one and tab titles from
 * the other; setListFragments replaces both and notifies the pager.
 */
package com.calbedor.main.club.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.List;

/**
 * 论坛列表各tab的ViewPager adapter：第 i 页是第 i 个Fragment，标题是第 i 个标题。
 */
public class ClubFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    private List<BaseFragment> mFragments;

    public ClubFragmentAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list, and missing ones show as empty;
        // e.g. three fragments with two titles gives "" for page 2.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }

    public void setListFragments(List<String> titles, List<BaseFragment> fragments) {
        mTitles = titles;
        mFragments = fragments;
        notifyDataSetChanged();
    }

    public List<String> getTitles() {
        return mTitles;
    }
}
