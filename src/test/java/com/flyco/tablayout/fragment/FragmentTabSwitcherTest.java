/*
 * Checks that FragmentTabSwitcher shows the chosen fragment and hides the other one within a
 * support FragmentManager.
 */
package com.flyco.tablayout.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabSwitcherTest {

    @Test
    public void showingTheSecondTabHidesTheFirst() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        ArrayList<Fragment> fragments = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        // commitNow attaches both fragments at once, so the switcher finds both of them added.
        manager.beginTransaction().add(fragments.get(0), "first").add(fragments.get(1), "second").commitNow();

        new FragmentTabSwitcher(manager, fragments).showFragment(1);
        // Runs any transaction that showFragment committed but left pending before the hidden
        // flags are read.
        manager.executePendingTransactions();
        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(1).isHidden());
    }
}
