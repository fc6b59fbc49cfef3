/*
 * Shows video channels of one type as swipeable tabs, one UgcListFragment per channel in the
 * user's chosen language. The channel list comes from the local database and is built once, the
 * first time onVisible runs. Because the instance is retained, it is built again in onViewCreated
 * whenever the view is recreated. After each build, a delayed task restores the saved tab index in
 * position. A language-change event records the matching tab position and removes the child
 * fragments. Switching or swiping tabs pauses the shared player, and reselecting a tab posts a
 * refresh event for that channel.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import mkit.player.controller.PlayerManager;

import rx.Subscription;
import rx.functions.Action1;

public class UgcFragment extends BaseFragment {

    /**
     * Row holding the tab strip; it is hidden when the language has at most one channel.
     */
    @BindView(R2.id.ll_tabParent) LinearLayout tabParent;

    @BindView(R2.id.tabLayout) SlidingTabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    /**
     * Pages in tab order, filled by setupViewPager and read by the adapter and clearFragments.
     */
    private List<Fragment> fragments;
    private List<ChannelItem> channelItems;
    private List<String> channelNames;
    /**
     * Kept parallel to channelNames and showTypes, so index i in each describes the same channel
     * and the same tab.
     */
    private List<String> channelIds;
    private List<Integer> showTypes;
    private Context context;

    private Subscription busSubscription;

    /**
     * Compared numerically in addChannelFragment to mark the default list. It is overwritten with
     * the selected tab's id when the language changes.
     */
    private String currentChannelId = "701";//展示的频道
    private boolean needsRefresh;
    /**
     * Tab index re-selected after each build; a language change sets it to the stored position of
     * the same channel in the new language.
     */
    private int position;
    private SusPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    private String language;//当前选择的语言
    /**
     * Becomes true after the first onVisible, so later visits skip loading; since the instance is
     * retained, a recreated view sees true and reloads in onViewCreated.
     */
    private boolean loaded;
    /**
     * Holds the last list fragment created in the build loop; activity results are forwarded only
     * to it.
     */
    private UgcListFragment listFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ugc, container, false);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the lists, loaded, position and language across activity recreation, which the
        // rebuild in onViewCreated relies on.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        language = SharedPrefUtil.getString(context, "language", "en");
        // The first load is left to onVisible; here only a view recreated after that load is
        // rebuilt.
        if (loaded) {
            loadChannels();
            // Posted after a delay so the tab strip is wired to the pager before selection; the
            // null check covers a view unbound in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null) {
                        tabLayout.setCurrentTab(position);
                    }
                }
            }, 233);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (!loaded) {
            loadChannels();
            // Subscribed only once, inside the not-yet-loaded branch, so repeated visibility does
            // not stack listeners.
            subscribeLangChange();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null) {
                        tabLayout.setCurrentTab(position);
                    }
                }
            }, 233);
            loaded = true;
        }
    }

    private void subscribeLangChange() {
        busSubscription = EventBus.getInstance()
                .observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        if (event.getTag().equals("update_lang")) {
                            // channelIds follows tab order, so the current tab index gives the
                            // shown channel's id.
                            currentChannelId = channelIds.get(tabLayout.getCurrentTab());
                            language = SharedPrefUtil.getString(context,
                                    "language", "en");
                            // Example: tab "701" is shown and language becomes "hi"; the item with
                            // id "701" and lang "hi" supplies its position. If none matches,
                            // position keeps its old value.
                            for (int i = 0; i < channelItems.size(); i++) {
                                if (channelItems.get(i).getChannelId().equals(currentChannelId)
                                        && channelItems.get(i).getLang().equals(language)) {
                                    position = channelItems.get(i).getPosition();
                                    clearFragments();
                                    return;
                                }
                            }

                            clearFragments();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Resubscribes after an error so later language events still arrive.
                        subscribeLangChange();
                    }
                });
    }

    /**
     * Removes every page in fragments from the child manager. State loss is allowed so the removal
     * also runs after state is saved. The fragments list itself is left unchanged.
     */
    public void clearFragments() {
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();

        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void loadChannels() {
        fragments = new ArrayList<Fragment>();

        channelItems = new ArrayList<ChannelItem>();

        fragments.clear();
        channelItems.clear();

        // Only channels of type 3, in ascending stored position; getActivity must be non-null
        // here.
        channelItems = DBhelper.getDaoSession(getActivity().getApplicationContext()).getChannelItemDao()
                .queryBuilder()
                .where(ChannelItemDao.Properties.Type.eq(3))
                .orderAsc(ChannelItemDao.Properties.Position)
                .list();
        // Only "hi", "mr" and "ta" pass through; any other stored language, including "en",
        // filters as "en".
        if (language.equals("hi")) {
            filterChannelsByLang("hi");
        } else if (language.equals("mr")) {
            filterChannelsByLang("mr");
        } else if (language.equals("ta")) {
            filterChannelsByLang("ta");
        } else { //en
            filterChannelsByLang("en");
        }
        setupViewPager();
    }

    /**
     * Rebuilds the three parallel lists from channelItems for one language and shows the tab row
     * only when two or more channels match.
     */
    private void filterChannelsByLang(String language) {

        channelNames = new ArrayList<String>();
        channelIds = new ArrayList<String>();
        showTypes = new ArrayList<>();

        channelNames.clear();
        channelIds.clear();
        showTypes.clear();

        //得到对应语言的频道
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).getLang().equals(language)) {
                channelNames.add(channelItems.get(i).getName());
                channelIds.add(channelItems.get(i).getChannelId());
                showTypes.add(channelItems.get(i).getShowType());
            }
        }

        // Counts only the channels of the filtered language.
        if (channelNames.size() <= 1) {
            //只一个频道，不显示tabParent
            tabParent.setVisibility(View.GONE);
        } else {
            //有多个频道时，才显示频道tab
            tabParent.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupViewPager() {
        // Each non-null id is parsed as an integer; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        for (int i = 0; i < channelNames.size(); i++) {
            if (channelIds.get(i) != null) {
                addChannelFragment(fragments, Integer.valueOf(channelIds.get(i)), channelNames, i, showTypes.get(i));
            }
        }

        // Pages are served from the outer fragments list. POSITION_NONE makes notifyDataSetChanged
        // recreate every page instead of keeping the existing ones.
        pagerAdapter = new SusPagerAdapter(getChildFragmentManager(), context, channelNames, fragments) {

            @Override
            public Fragment getItem(int position) {

                return UgcFragment.this.fragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            protected Fragment getFragment(int position) {
                return UgcFragment.this.fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Keeps every channel page alive, so switching tabs never destroys a list.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager);
        // Syncs the tab indicator with the currently selected tab after wiring.
        tabLayout.onPageSelected(tabLayout.getCurrentTab());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //切换tab暂停视频
                if (PlayerManager.getInstance().getCurrentPlayer() != null) {
                    PlayerManager.getInstance().getCurrentPlayer().pause(1);
                }
            }

            @Override
            public void onTabReselect(int position) {
                //触发tab刷新
                EventBus.getInstance().post(new Event("tab_refresh" + channelIds.get(position)));
            }
        });
        // Swiping does not go through the tab listener, so the player is also paused here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                //切换tab暂停视频
                if (PlayerManager.getInstance().getCurrentPlayer() != null) {
                    PlayerManager.getInstance().getCurrentPlayer().pause(1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    private void addChannelFragment(List<Fragment> lst, Integer cid, List<String> channelNames, int pos, int showType) {
        if (cid != null) {
            // Both sides are parsed to Integer, so "701" matches cid 701.
            boolean isDefault = Integer.valueOf(currentChannelId).equals(cid);
            listFragment = UgcListFragment.newInstance(cid, isDefault);
            listFragment.setTitle(channelNames.get(pos));
            lst.add(listFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start tracking, paired with the page-end call in onPause.
        MobclickAgent.onPageStart("UgcFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is refreshed at most once per pending flag, and the flag is cleared
        // afterwards.
        if (needsRefresh && viewPager != null) {
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().notifyDataSetChanged();
                needsRefresh = !needsRefresh;
            }
        }
        MobclickAgent.onPageEnd("UgcFragment");
    }

    @Override
    public void onDestroy() {
        // Stops language events from reaching this fragment after it is gone.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        unbinder.unbind();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
