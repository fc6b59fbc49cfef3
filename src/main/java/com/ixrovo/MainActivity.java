package com.ixrovo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixrovo.videofragment.TaskAdapter;
import com.ixrovo.widget.NoScrollViewPager;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.BottomNavigator.TabItem;
import com.lanlevio.common.widget.BottomNavigator.TabLayout;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.award.TaskListBean;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The main screen: the tab fragments in a pager that only the bottom bar moves, with the task
 * list and the red packet over them. A tap on the tab already shown posts "bottom_refresh" with
 * that tab's code, and the list fragment on show reloads and answers with "bottom_refresh_c".
 */
public class MainActivity extends BaseActivity {
    FrameLayout mRootView;
    NoScrollViewPager mViewPager;
    TabLayout mTabLayout;
    View mTabDivide;
    FrameLayout mMainContainer;
    ImageView mIvRozPaisa;
    View view_cover;
    LinearLayout main_lay_ll;
    RecyclerView main_lay_recycle;
    ImageView main_lay_btn_close;
    ImageView main_lay_btn_open;
    ImageView main_lay_btn_close_bg;
    RelativeLayout rl_task_list;
    ImageView img_task_bao;
    RelativeLayout rl_task_bao;

    private final ArrayList<TabItem> tabs = new ArrayList<>();
    /**
     * Each tab's code, the place it has in the full bar: videos 0, posts 1, then home (2, or 3
     * when the quiz switch puts the quiz tab at 2), rewards and me. The list fragments match the
     * code of "bottom_refresh" against their own.
     */
    private final List<Integer> tabCodes = new ArrayList<>();
    private int currentTab = -1;
    private TaskAdapter taskAdapter;
    private Subscription busSubscription;
    private long lastBackPressTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupTabs();
        setupTaskList();
        updateRedPacket();
        subscribeEvents();
    }

    /**
     * The bar from left to right. Videos (code 0), posts (1) and, with "switch_mill" at 1, the quiz
     * (2, an EmptyFragment page whose tab opens the quiz) go before home; rewards and me after it.
     */
    private void setupTabs() {
        boolean quizOn = SharedPrefUtil.getInt(this, "switch_mill", 0) == 1;
        addTab(0, R.drawable.tab_video, R.string.tab_video, com.ixrovo.videofragment.VideoFragment.class);
        addTab(1, R.drawable.tab_ugc, R.string.tab_ugc, com.landeza.gifchannel.UgcFragment.class);
        if (quizOn) {
            addTab(2, R.drawable.tab_quiz, R.string.tab_quiz, com.ixrovo.tool.EmptyFragment.class);
        }
        addTab(quizOn ? 3 : 2, R.drawable.tab_home, R.string.tab_home, HomeFragment.class);
        addTab(quizOn ? 4 : 3, R.drawable.ixrovo_me_tab_award, R.string.tab_award, com.ixrovo.ui.NewAwardFragment.class);
        addTab(quizOn ? 5 : 4, R.drawable.ixrovo_me_tab_me, R.string.tab_me, com.ixrovo.ui.NewSecondMeFragment.class);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(MainActivity.this, tabs.get(position).fragment.getName());
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        mViewPager.setOffscreenPageLimit(tabs.size());
        mTabLayout.setTabs(tabs, new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(TabItem tab) {
                int index = tabs.indexOf(tab);
                if (quizOn && tabCodes.get(index) == 2) {
                    // The quiz tab's page stays empty: its tap opens the quiz lobby.
                    startActivity(new Intent(MainActivity.this, com.minedex.ui.MillionaireActivity.class));
                } else if (index == currentTab) {
                    mTabLayout.getTabView(index).setRefreshing(true);
                    EventBus.getInstance().post(new Event("bottom_refresh", tabCodes.get(index)));
                } else {
                    mTabLayout.getTabView(index).playAnimation();
                    selectTab(index);
                }
            }
        });
        selectTab(indexOfCode(quizOn ? 3 : 2));
    }

    private void addTab(int code, int icon, int title, Class<? extends BaseFragment> fragment) {
        tabs.add(new TabItem(icon, title, fragment));
        tabCodes.add(code);
    }

    private void selectTab(int index) {
        currentTab = index;
        mTabLayout.setCurrentTab(index);
        mViewPager.setCurrentItem(index, false);
    }

    private int indexOfCode(int code) {
        return tabCodes.indexOf(code);
    }

    /**
     * The task list: a handle at the side opens it over a dimmed cover; a task opens its page in
     * the rewards web screen, or asks for a login first.
     */
    private void setupTaskList() {
        taskAdapter = new TaskAdapter(this);
        main_lay_recycle.setLayoutManager(new LinearLayoutManager(this));
        main_lay_recycle.setAdapter(taskAdapter);
        taskAdapter.setItemClickEvent(new TaskAdapter.ItemClickEvent() {
            @Override
            public void itemClick(String turnUrl) {
                showTaskList(false);
                if (isLoggedIn()) {
                    // The rewards web screen of the quiz module, named as the module names this one.
                    Intent intent = new Intent();
                    intent.setClassName(Constant.PKNAME, "com.minedex.ui.web.NewAwardWebActivity");
                    intent.putExtra(Constant.AWARD_INTENT_URL, turnUrl);
                    startActivity(intent);
                } else {
                    EventBus.getInstance().post(new Event("main_task_login"));
                }
            }
        });
        main_lay_btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskList(true);
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskList(false);
            }
        };
        main_lay_btn_close.setOnClickListener(close);
        view_cover.setOnClickListener(close);
        rl_task_list.setVisibility(View.GONE);

        Observable<TaskListBean> observable = ApiService.getAwardService(this).getTaskList();
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<TaskListBean>() {
            @Override
            public void onNext(TaskListBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    taskAdapter.setData(bean.getData());
                    rl_task_list.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onResultError(Exception e) {
            }
        }, 804, lifecycleSubject);
    }

    private void showTaskList(boolean open) {
        main_lay_ll.setVisibility(open ? View.VISIBLE : View.GONE);
        main_lay_btn_close_bg.setVisibility(open ? View.VISIBLE : View.GONE);
        main_lay_btn_close.setVisibility(open ? View.VISIBLE : View.GONE);
        main_lay_btn_open.setVisibility(open ? View.GONE : View.VISIBLE);
        view_cover.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /** The red packet waits for a guest to log in; tapping it asks for the login. */
    private void updateRedPacket() {
        rl_task_bao.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        img_task_bao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().post(new Event("main_task_login"));
            }
        });
    }

    private boolean isLoggedIn() {
        return TextUtils.equals(SharedPrefUtil.getString(this, Constant.LOGIN_STATE, "0"), "1");
    }

    private void subscribeEvents() {
        busSubscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                String tag = event.getTag();
                if (tag.equals("bottom_refresh_c")) {
                    if (currentTab >= 0) {
                        mTabLayout.getTabView(currentTab).setRefreshing(false);
                    }
                } else if (tag.equals(Constant.CHANGE_TAB_HOME)) {
                    int home = indexOfCode(SharedPrefUtil.getInt(MainActivity.this, "switch_mill", 0) == 1 ? 3 : 2);
                    if (home >= 0) {
                        selectTab(home);
                    }
                } else if (tag.equals(Constant.LOGIN_SUCC) || tag.equals(Constant.LOGIN_OUT)) {
                    updateRedPacket();
                } else if (tag.equals("update_user_config")) {
                    updateUserConfig();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Once a real uid has replaced the temporary one, the user's settings are sent once under it;
     * "isConfigUpdated" records that they were.
     */
    private void updateUserConfig() {
        String lang = LangUtils.getLang(this);
        String push = SharedPrefUtil.getBoolean(this, "pushswitch", true) ? "1" : "0";
        Observable<Void> observable = ApiService.getService(this).updateUserConfig(lang, lang, "0", push, "0");
        RetrofitManager.getInstance().load(observable, new DefaultSubscriber<Void>() {
            @Override
            public void onNext(Void v) {
            }

            @Override
            public void onCompleted() {
                SharedPrefUtil.saveBoolean(MainActivity.this, "isConfigUpdated", true);
            }

            @Override
            protected void onResultError(Exception e) {
            }
        }, 804, lifecycleSubject);
    }

    /** The tabs start their sign-ins with this activity: each tab picks its own answer from here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Two back presses within two seconds leave the app, the splash screen too if it waits. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (view_cover.getVisibility() == View.VISIBLE) {
                showTaskList(false);
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(this, R.string.one_more_click);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                EventBus.getInstance().post(new Event("exit_app"));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
