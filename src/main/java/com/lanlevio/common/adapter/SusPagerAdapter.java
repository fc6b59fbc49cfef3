package com.lanlevio.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of channel fragments with their tab titles. Both lists are kept, not copied, so the pager
 * follows changes to them after notifyDataSetChanged; a page that is dropped has its fragment
 * destroyed and is built again from getFragment when it comes back.
 */
public abstract class SusPagerAdapter extends FragmentStatePagerAdapter {
    protected Context context;
    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public SusPagerAdapter(FragmentManager fm, Context context, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    /** The fragment shown on the page at position. */
    protected abstract Fragment getFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
