/*
 * Keeps the home action bar tabs and the ViewPager pages in step by acting as the pager's adapter,
 * the pager's page listener and each tab's listener at once. addTab appends a fragment class and
 * its arguments to two parallel lists, so one index is shared by the page and by the tab added
 * with it. The pager builds each page lazily from those lists. Selecting a tab moves the pager to
 * that tab's position. Selecting a page, by swipe or by that move, selects the tab at the same
 * index.
 */
package com.garritia.baixaki.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home ViewPager, one per action bar tab. Selecting a tab shows its page, and
 * swiping to a page selects its tab.
 */
public class HomeTabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

    private final SherlockFragmentActivity mActivity;
    private final ViewPager mViewPager;
    private final List<Class<?>> mFragmentClasses = new ArrayList<Class<?>>();
    private final List<Bundle> mArgs = new ArrayList<Bundle>();

    public HomeTabsAdapter(SherlockFragmentActivity activity, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mViewPager = pager;
        // The constructor installs itself on the pager. Giving the pager another adapter or page
        // listener later would cut the link between pages and tabs.
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }

    public void addTab(ActionBar.Tab tab, Class<?> fragmentClass, Bundle args) {
        mFragmentClasses.add(fragmentClass);
        mArgs.add(args);
        // The pager learns of the new page before the action bar selects the first tab.
        notifyDataSetChanged();
        tab.setTabListener(this);
        mActivity.getSupportActionBar().addTab(tab);
    }

    @Override
    public Fragment getItem(int position) {
        // Index i of both lists belongs to the i-th addTab call, so the page class and its
        // arguments always come from the same call.
        return Fragment.instantiate(mActivity, mFragmentClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public int getCount() {
        return mFragmentClasses.size();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // A tab's position equals its page index only because addTab adds the page and the tab in
        // the same order.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onPageSelected(int position) {
        mActivity.getSupportActionBar().setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
