package com.landeza.gifchannel;

/**
 * ButterKnife's copy of R for this module: the ids its @BindView annotations name, as constants
 * equal to R's.
 */
public final class R2 {
    private R2() {
    }

    public static final class id {
        public static final int fl_icon = R.id.fl_icon;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_icon = R.id.iv_icon;
        public static final int ll_tabParent = R.id.ll_tabParent;
        public static final int tabLayout = R.id.tabLayout;
        public static final int tv_title = R.id.tv_title;
        public static final int viewPager = R.id.viewPager;

        private id() {
        }
    }
}
