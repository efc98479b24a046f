/*
 * Pages through a list of screenshot URLs, one fragment per page. FragmentPagerAdapter calls
 * getItem only when it has no fragment for a position yet.
 */
package com.garritia.baixaki.adapters.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.baixaki.fragments.ScreenShotSectionFragment;

import java.util.List;

public class ScreenShotPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so getCount reflects the list's current size.
     */
    private final List<String> screenShotList;

    public ScreenShotPagerAdapter(FragmentManager fm, List<String> screenShotList) {
        super(fm);
        this.screenShotList = screenShotList;
    }

    @Override
    public Fragment getItem(int position) {

        // Return a Fragment that holds a screenshot at the provided position.
        Fragment fragment = new ScreenShotSectionFragment();
        Bundle args = new Bundle();
        // The URL is passed as an argument so the fragment can read it again after the system
        // re-creates it.
        args.putString(ScreenShotSectionFragment.ARG_URL, screenShotList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return screenShotList.size();
    }
}
