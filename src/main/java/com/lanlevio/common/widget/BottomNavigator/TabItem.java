/*
 * Holds one bottom navigation tab's icon and title resource ids together with the fragment class
 * the tab stands for.
 */
package com.lanlevio.common.widget.BottomNavigator;

import com.lanlevio.common.base.BaseFragment;

public class TabItem {

    public int icon;
    public int title;
    public Class <? extends BaseFragment> fragment;

    public TabItem(int icon, int title, Class<? extends BaseFragment> fragClz) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragClz;
    }

    /**
     * Zero icon and title make TabView.setTabItem skip them, so the tab keeps its layout defaults.
     */
    public TabItem(Class<? extends BaseFragment> fragClz) {
        this.icon = 0;
        this.title = 0;
        this.fragment = fragClz;
    }

}
