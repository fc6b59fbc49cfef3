// Stand-in for FlycoTabLayout's OnTabSelectListener, which no registry here serves: what a tab
// bar tells about taps on its tabs.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** Another tab than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
