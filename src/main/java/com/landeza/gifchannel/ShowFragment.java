/*
 * Shows a row of channel tabs over a ViewPager, with one StaggeredListFragment for each stored
 * channel of type 5 in the user's language. Channels are loaded from the database on first
 * visibility. Because the instance is retained, they are loaded again each time the view is
 * recreated, and the saved currentPosition is then selected after a short delay. A language-change
 * event records the current channel's position in the new language and removes all child
 * fragments. Reselecting a tab posts a refresh event that carries that tab's channel id.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.LinearLayout;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ShowFragment extends BaseFragment{
    /**
     * Set by the first visible load. onViewCreated reloads only when it is true, so the first load
     * always happens in onVisible.
     */
    private boolean initialized;
    private StaggeredListFragment currentFragment;
    private Context context;

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.ll_tabParent)
    LinearLayout tabParent;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private SusPagerAdapter pagerAdapter;
    /**
     * The channel whose fragment is created with the current-channel flag. It must be numeric
     * text, because addFragment parses it with Integer.valueOf.
     */
    private String selectedChannelId = "800";
    /**
     * names, channelIds and showTypes are parallel lists rebuilt by filterChannels; index i of
     * each describes the same channel.
     */
    private List<String> names;
    private List<String> channelIds;
    private List<Integer> showTypes;
    private List<ChannelItem> channelItems;
    private List<Fragment> fragments;
    private String language;
    /**
     * The tab selected after each load. It is set from a stored item's position when the language
     * changes.
     */
    private int currentPosition;
    private Unbinder unbinder;
    private Subscription subscription;
    /**
     * Set when a refresh is requested while the fragment is user-visible or the pager has no
     * adapter. onPause applies the refresh and clears the flag.
     */
    private boolean needsRefresh;

    public ShowFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ugc, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields, including initialized and the subscription, across
        // configuration changes, while the view is still destroyed and rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife注入view和监听器
        unbinder = ButterKnife.bind(this, view);

        this.context = getContext();
        // Read before loadChannels, which uses it to choose the channel language; a missing value
        // gives "en".
        language = SharedPrefUtil.getString(context, "language", "en");
        if (initialized) {
            loadChannels();
            // The saved tab is selected on this thread's Handler 233 ms after loadChannels has
            // attached the pager to the tab layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    tabLayout.setCurrentTab(currentPosition);
                }
            }, 233);
        }
    }

    @Override
    protected void onVisible() {
        // Runs once per instance: it loads, subscribes and selects the saved tab. Later view
        // recreations go through onViewCreated, so subscribeEvents is never called twice.
        if (!initialized) {
            loadChannels();
            subscribeEvents();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    tabLayout.setCurrentTab(currentPosition);
                }
            }, 233);

            initialized = true;
        }
    }

    private void subscribeEvents() {
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event s) {
                // Exceptions from handling are logged and swallowed here, so a failing event does
                // not reach the error path and end the subscription.
                try {
                    handleEvent(s);
                } catch (RuntimeException e) {
                    Log.e("ShowFragment", "event handling failed", e);
                }
            }

            public void handleEvent(Event event) {
                // Only update_lang is handled. The current tab's channel id is kept and the new
                // language is read. The first stored item with that id and language supplies
                // currentPosition; e.g. id "801" with a Hindi item for "801" at position 4 gives
                // 4. With no match currentPosition is unchanged. Either way all child fragments
                // are removed.
                if (event.getTag().equals("update_lang")) {

                    selectedChannelId = channelIds.get(tabLayout.getCurrentTab());
                    language = SharedPrefUtil.getString(context, "language", "en");

                    for (int i = 0; i < channelItems.size(); i++) {
                        if (channelItems.get(i).getChannelId().equals(selectedChannelId) && channelItems.get(i).getLang().equals(language)) {
                            currentPosition = channelItems.get(i).getPosition();
                            removeFragments();
                            return;
                        }
                    }
                    removeFragments();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                Log.e("ShowFragment", "event subscription error", throwable);
            }
        });
    }
    /**
     * Removes every fragment from the last load in one transaction. commitAllowingStateLoss lets
     * this run even after the fragment's state has been saved.
     */
    public void removeFragments(){
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void loadChannels() {

        // Fresh lists are made on each load, so the fragments field no longer refers to fragments
        // from an earlier load.
        fragments = new ArrayList<>();
        channelItems = new ArrayList<>();

        fragments.clear();
        channelItems.clear();


        // greenDAO query for channels of type 5, sorted by Position ascending; its result replaces
        // the list made above.
        channelItems = DBhelper.getDaoSession(getActivity().getApplicationContext()).getChannelItemDao().queryBuilder().where(ChannelItemDao.Properties.Type.eq(5)).orderAsc(ChannelItemDao.Properties.Position).list();

        // Only hi, mr and ta are used as given; any other language falls back to en.
        if (language.equals("hi")) {
            filterChannels("hi");

        } else if (language.equals("mr")){
            filterChannels("mr");

        } else if (language.equals("ta")) {
            filterChannels("ta");

        } else {
            filterChannels("en");

        }

        setupViewPager();
    }
    private void filterChannels(String str) {

        // Rebuilds the three lists in step from the items whose language equals str, keeping the
        // database order.
        names = new ArrayList<>();
        channelIds = new ArrayList<>();
        showTypes = new ArrayList<>();

        names.clear();
        channelIds.clear();
        showTypes.clear();

        for (int i = 0; i < channelItems.size(); i++) {

            if (channelItems.get(i).getLang().equals(str)) {
                names.add(channelItems.get(i).getName());
                channelIds.add(channelItems.get(i).getChannelId());
                showTypes.add(channelItems.get(i).getShowType());
            }
        }

        // The check counts only the stored items in the chosen language.
        if (names.size() <= 1) {
            // With zero or one matching channel the whole tab bar is hidden; otherwise both the
            // parent row and the tab layout are shown.
            tabParent.setVisibility(View.GONE);
        } else {
            tabParent.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }
    private void setupViewPager() {



        for (int i = 0; i < names.size(); i++) {
            // Entries with a null channel id get no fragment. Any other id must be numeric text,
            // because Integer.valueOf throws NumberFormatException otherwise.
            if(!(channelIds.get(i) == null)) {
                addFragment(fragments, Integer.valueOf(channelIds.get(i)), names, i, showTypes.get(i));
            }
        }

        // The adapter reads the fragments field at call time. POSITION_NONE makes every
        // notifyDataSetChanged drop and re-add all pages.
        pagerAdapter = new SusPagerAdapter(getChildFragmentManager(), context, names, fragments) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            protected Fragment getFragment(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the fragment count, so every page stays attached once it has
        // been created.
        viewPager.setOffscreenPageLimit(fragments.size());
        // notice TabLayout
        tabLayout.setViewPager(viewPager);

        tabLayout.onPageSelected(tabLayout.getCurrentTab());

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab posts an event tagged tab_refresh plus the channel id, e.g.
                // tab_refresh801 for id "801". onTabSelect does nothing.
                EventBus.getInstance().post(new Event("tab_refresh" + channelIds.get(position)));
            }
        });

    }

    private void addFragment(List<Fragment> fragments, Integer channelId, List<String> list, int i, int showType) {

        if (!(channelId == null)) {
            // Only the fragment whose id equals selectedChannelId gets the flag; with the default
            // "800", channel 800 is created as current. i is the channel's index in names.
            boolean isCurrentChannel = Integer.valueOf(selectedChannelId).equals(channelId);
            currentFragment = StaggeredListFragment.newInstance(channelId, language, i, isCurrentChannel);
            // The title is the name at index i.
            currentFragment.setTitle(list.get(i));// 设置 title
            fragments.add(currentFragment);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies a refresh that refreshIfVisible deferred, but only if the pager still has an
        // adapter.
        if (needsRefresh && viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            needsRefresh = false;
        }
        MobclickAgent.onPageEnd("ShowFragment");
    }

    @Override
    public void onDestroy(){
        // Ends the event subscription, which was made once in onVisible and kept across view
        // recreations.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // unbinder is assigned only in onViewCreated, so this call needs the view to have been
        // created at least once.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Does nothing before the first load. While the fragment is user-visible, or the pager lacks
     * an adapter, the refresh is only flagged for onPause. Otherwise the adapter is notified at
     * once, and all pages are rebuilt through POSITION_NONE.
     */
    public void refreshIfVisible() {
        if (initialized) {
            if (getUserVisibleHint() || viewPager == null || viewPager.getAdapter() == null) {
                needsRefresh = true;
                return;
            } else {
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
