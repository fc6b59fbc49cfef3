/*
 * Shows one fragment from a fixed list and hides the others. The constructor stores the manager
 * and the list, and showFragment then walks the list once, showing the fragment at the given index
 * and hiding every other one.
 */
package com.flyco.tablayout.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 显示和隐藏Fragment
 */
public class FragmentTabSwitcher {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int currentPosition;

    public FragmentTabSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public void showFragment(int position) {

        int i = fragments.size();
        for(int index=0;index<i;index++) {

            // A separate transaction is begun and committed for each index, so n fragments give n
            // commits. A position outside 0..n-1 hides all of them.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(index);
            if (index == position) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commit();
        }

        this.currentPosition = position;
    }
}
