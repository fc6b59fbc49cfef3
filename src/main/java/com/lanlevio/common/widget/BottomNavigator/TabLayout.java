/*
 * Lays out bottom navigation tabs in a horizontal row, one TabView per TabItem, and reports a
 * click to the listener as that tab's TabItem. setTabs must run before setCurrentTab, because
 * selection reads child views by index and checks the index against the stored tab count.
 * currentTab records the one selected view so that switching can unselect it.
 */
package com.lanlevio.common.widget.BottomNavigator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    private int tabCount;
    private TabView currentTab;
    private OnTabClickListener listener;

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setTabs(ArrayList<TabItem> tabs, OnTabClickListener listener) {
        this.listener = listener;
        // One shared params object with zero width and weight 1 gives every tab an equal share of
        // the row's width.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        if (tabs == null || tabs.size() <= 0) {
            throw new IllegalArgumentException("tabs can not be empty");
        }
        tabCount = tabs.size();
        for (int i = 0; i < tabs.size(); i++) {
            TabView tab = new TabView(getContext());
            // The tag carries the TabItem so that onClick can recover it from the clicked view
            // without a lookup.
            tab.setTag(tabs.get(i));
            tab.setTabItem(tabs.get(i));
            tab.setOnClickListener(this);
            tab.prepareAnimation();
            addView(tab, lp);
        }
    }

    public void setCurrentTab(int index) {
        if (index < tabCount && index >= 0) {
            TabView nextTab;
            // An index outside 0 to tabCount-1 is ignored, and reselecting the current tab does
            // nothing.
            if (currentTab != (nextTab = (TabView) getChildAt(index))) {
                nextTab.setSelected(true);

                // Only tab 0 gets setSelectedText(true), while the previous tab always has its
                // text, selection and refreshing state reset.
                if (index == 0) {
                    nextTab.setSelectedText(true);
                }
                if (currentTab != null) {
                    currentTab.setSelected(false);
                    currentTab.setRefreshing(false);

                    currentTab.setSelectedText(false);
                }
                currentTab = nextTab;
            }
        }
    }

    public TabView getTabView(int index){
        return (TabView) getChildAt(index);
    }

    @Override
    public void onClick(View v) {
        TabItem tab = (TabItem) v.getTag();
        // The listener is the one passed to the latest setTabs call.
        listener.onTabClick(tab);
    }

    public interface OnTabClickListener {
        void onTabClick(TabItem tab);
    }
}
