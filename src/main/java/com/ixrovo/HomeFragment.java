/*
 * Builds the home screen's channel tabs. It reads channels of type 1 from the local database,
 * sorted by position, and keeps those whose language matches the saved "language" preference. Each
 * kept channel becomes a list fragment shown in a ViewPager tied to a SlidingTabLayout. Loading
 * starts either when the view is created while the fragment is user-visible, or later from
 * onVisible. The dataLoaded flag makes only the first load subscribe to the event bus. titles,
 * channelIds, showTypes and serverRoutes are parallel lists filled in one loop, so index i in each
 * describes the same channel.
 */
package com.ixrovo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.adapter.SusPagerAdapter;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.utils.SharedPrefUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixrovo.ui.main.HomeListFragment;
import com.ixrovo.videofragment.VideoListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mkit.player.controller.PlayerManager;

import rx.Subscription;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragments;
    private SusPagerAdapter pagerAdapter;
    private List<ChannelItem> channelItems;
    private List<String> titles;
    private List<String> channelIds;
    /**
     * Parsed to an Integer in addFragment and compared with each channel id. If parsing fails, 7
     * is used as well.
     */
    private String defaultChannelId = "7";//默认打开的频道

    private List<Integer> serverRoutes;
    private List<Integer> showTypes;
    private Context context;
    private Unbinder unbinder;
    private Subscription subscription;
    private String language;
    /**
     * Set in onViewCreated, so onVisible cannot load channels before the pager and tab views are
     * bound.
     */
    private boolean visible;
    /**
     * When set, onPause makes the pager adapter rebuild its pages once, then clears the flag.
     */
    private boolean needsRefresh;
    /**
     * Because of setRetainInstance, this survives view recreation. A later onViewCreated then
     * reloads the channels without subscribing to the event bus again.
     */
    private boolean dataLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so dataLoaded and the subscription
        // outlive the recreated view.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        // Falls back to "en" when no language is saved. It is read on every view creation, so a
        // changed language takes effect on the next reload.
        language = SharedPrefUtil.getString(context, "language", "en");
        visible = true;
        // On the first view while visible, load and subscribe. A recreated view after an earlier
        // load only reloads, because the first subscription is still held. Otherwise loading waits
        // for onVisible.
        if (!dataLoaded && userVisible) {
            loadChannels();
            subscribeEvents();
            dataLoaded = true;
        } else if (dataLoaded) {
            loadChannels();
        }
    }

    @Override
    protected void onVisible() {
        // Requires visible, because before onViewCreated the views and context are not bound yet.
        if (!dataLoaded && visible) {
            loadChannels();
            subscribeEvents();
            dataLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Combined with getItemPosition returning POSITION_NONE, this makes the pager treat every
        // page as changed and recreate it.
        if (needsRefresh && viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            needsRefresh = false;
        }
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onDestroy() {
        // The subscription is made once per instance, so it is released only when the instance
        // itself is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    private void subscribeEvents() {
        // The handle is stored so that onDestroy can unsubscribe.
        subscription = EventBus.getInstance()
                .observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void loadChannels() {
        fragments = new ArrayList<>();
        channelItems = new ArrayList<>();
        channelItems.clear();
        fragments.clear();
        // Replaces the list with a fresh query: type-1 channels in ascending Position, so the tab
        // order follows the stored position.
        channelItems = DBhelper.getDaoSession(getActivity().getApplicationContext()).getChannelItemDao().queryBuilder().where(ChannelItemDao.Properties.Type.eq(1)).orderAsc(ChannelItemDao.Properties.Position).list();//用于排序
        // Only "hi", "mr" and "ta" are matched by name. Any other saved value, "en" included,
        // shows the "en" channels.
        if (language.equals("hi")) {
            filterChannelsByLang("hi");
        } else if (language.equals("mr")) {
            filterChannelsByLang("mr");
        } else if (language.equals("ta")) {
            filterChannelsByLang("ta");
        } else { //用于显示英文频道
            filterChannelsByLang("en");
        }
        setupViewPager();
    }

    /**
     * Rebuilds the four parallel lists, in query order, from the items whose lang equals the
     * argument. Example: items A(en), B(hi), C(en) with "en" give titles [A, C] and channelIds
     * [A's id, C's id].
     */
    private void filterChannelsByLang(final String lang) {
        titles = new ArrayList<>();
        channelIds = new ArrayList<>();
        showTypes = new ArrayList<>();
        this.serverRoutes = new ArrayList<>();
        this.serverRoutes.clear();
        titles.clear();
        channelIds.clear();
        showTypes.clear();
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).getLang().equals(lang)) {
                titles.add(channelItems.get(i).getName());
                channelIds.add(channelItems.get(i).getChannelId());
                serverRoutes.add(channelItems.get(i).getServerRoute());
                showTypes.add(channelItems.get(i).getShowType());
            }
        }
    }

    private void setupViewPager() {
        // Creates one fragment per non-null channel id. Each id string must parse as an integer,
        // or Integer.valueOf throws NumberFormatException. The index i is passed on so that
        // addFragment can read the matching title.
        for (int i = 0; i < channelIds.size(); i++) {
            if (channelIds.get(i) != null) {
                addFragment(fragments, Integer.valueOf(channelIds.get(i)), titles, i, showTypes.get(i), serverRoutes.get(i));
            }
        }
        // The adapter returns pages straight from the fragments list. POSITION_NONE lets
        // notifyDataSetChanged rebuild all of them.
        pagerAdapter = new SusPagerAdapter(getChildFragmentManager(), context, titles, fragments) {
            @Override
            protected Fragment getFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, each channel page stays alive once created, so
        // switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        // Marks the current tab as selected right after the pager is attached.
        tabLayout.onPageSelected(tabLayout.getCurrentTab());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab here and swiping in onPageSelected both put the current player
                // into state 1, so either route does the same.
                if (PlayerManager.getInstance().getCurrentPlayer() != null) {
                    PlayerManager.getInstance().getCurrentPlayer().setState(1);
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab posts "tab_refresh" plus that position's channel id. For
                // example, id "12" gives "tab_refresh12".
                EventBus.getInstance().post(new Event("tab_refresh" + channelIds.get(position)));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PlayerManager.getInstance().getCurrentPlayer() != null) {
                    PlayerManager.getInstance().getCurrentPlayer().setState(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * showType 2 with serverRoute 2 selects a VideoListFragment; any other pair gets a
     * HomeListFragment. Both receive the channel id, language, list index and whether this is the
     * default channel. Example: id 7 with showType 2 and serverRoute 1 gives a HomeListFragment
     * with defaultOpen true.
     */
    private void addFragment(List<Fragment> fragments, Integer channelId, List<String> titles, int position, int showType, Integer serverRoute) {
        if (channelId != null) {
            Integer did;
            try {
                did = Integer.valueOf(defaultChannelId);
            } catch (NumberFormatException e) {
                did = 7;
            }
            // Integer.equals compares values, so ids outside the boxed-Integer cache still match.
            boolean defaultOpen = did.equals(channelId);
            if (showType == 2 && serverRoute == 2) { //视频模式
                VideoListFragment videoListFragment = VideoListFragment.newInstance(channelId, language, position, defaultOpen);
                videoListFragment.setTitle2(titles.get(position));
                fragments.add(videoListFragment);
            } else {
                HomeListFragment homePlayListFragment = HomeListFragment.newInstance(channelId, language, position, defaultOpen);
                homePlayListFragment.setTitle(titles.get(position));
                fragments.add(homePlayListFragment);
            }
        }
    }
}
