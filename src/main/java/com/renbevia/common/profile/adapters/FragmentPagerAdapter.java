/*
 * Wraps the AndroidX FragmentPagerAdapter with the list given at construction as its only source
 * of pages. The list reference is held, not copied.
 */
package com.renbevia.common.profile.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages a fixed list of fragments, one page per fragment in list order.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // An index outside the list throws, as List.get does.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
