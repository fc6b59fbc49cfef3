/*
 * Shows one channel: a header plus a paged list of its items, with buttons to subscribe or
 * unsubscribe. Intent extras supply the channel id and subscribe state. Unless the activity was
 * opened with fromScheme, they also supply the header fields. The first page puts an empty item
 * ahead of the fetched items, and later pages come from scroll-triggered appends that use a
 * placeholder row. A successful follow call updates the buttons and the local channel table. It
 * also sets Constant.wemediastate, which WeMediaActivity.onResume reads to update its own list.
 */
package com.ixrovo.ui.wemedia;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.SubChanelBean;
import com.valvato.greenbean.SubChanelBeanDao;
import com.valvato.nomalbean.HolgaResultSub;
import com.valvato.nomalbean.SubDetail;
import com.valvato.nomalbean.Subfollow;
import com.valvato.nomalbean.WeMediaHeaderBean;
import com.valvato.utils.LangUtils;
import com.ixrovo.R;
import com.ixrovo.ui.wemedia.bean.ChannelInfo;
import com.ixrovo.ui.wemedia.adapter.WeMediaMainAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class WeMediaDetailActivity extends BaseSwipeBackActivity {


    @BindView(R.id.wemediamain_back)
    ImageView wemediamain_back;
    @BindView(R.id.wemediadetaillist)
    RecyclerView wemediadetaillist;

    /**
     * Direction of the pending follow request. WeMediaDetailFollowSubscriber reads it to choose
     * the buttons, the table change and the shared state.
     */
    private boolean wantSubscribe;

    @BindView(R.id.subname)
    TextView subname;
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.subbutton)
    TextView sub;
    @BindView(R.id.unsubbutton)
    TextView unsub;
    private String topicId;
    /**
     * "1" means subscribed. It starts from the intent and is updated after each successful follow
     * call.
     */
    private String subscribeState;
    private String headImage;
    private String topic;
    private String describe;
    private int page = 1;
    private int loadMode;
    private int selectedIndex = -1;
    private int lastIndex = -1;
    private int scrollY = 0;
    /**
     * False while a follow request is pending, so further button taps are ignored.
     */
    private boolean followIdle = true;

    private WeMediaMainAdapter adapter;
    /**
     * After the first load, index 0 holds an empty SubDetail and fetched items start at index 1.
     * During an append, a placeholder is the last item.
     */
    private List<SubDetail> details;
    // the first scroll that reaches the bottom does not trigger a load
    private boolean ABC = true;
    private SubChanelBeanDao subChanelDao;
    private Subscription busSubscription;
    private Context context;
    private boolean loading = false;
    /**
     * Filled from intent extras unless the activity was opened with fromScheme; otherwise it is
     * built from the first fetched item.
     */
    private ChannelInfo headerInfo;
    private boolean followReady = true;
    private boolean forceReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_media_detail);
        ButterKnife.bind(this);
        context=this;
        subChanelDao=DBhelper.getDaoSession(getApplication()).getSubChanelBeanDao();
        bindBackClick();
        // Runs before initRecyclerView so that a headerInfo built from the intent is ready when
        // the adapter is constructed. In the scheme case it is still null here and is passed later
        // through setChannelInfo.
        initFromIntent();
        initRecyclerView();

        loadDetailPage(0);
        reserved();
        subscribeRxBus();
    }
    @Override
    protected void onResume() {
        super.onResume();


        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void bindBackClick() {
        wemediamain_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initRecyclerView() {

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        wemediadetaillist.setLayoutManager(staggeredGridLayoutManager);
        details = new ArrayList<>();
        adapter = new WeMediaMainAdapter(details, context, headerInfo);

        wemediadetaillist.setAdapter(adapter);
        wemediadetaillist.addOnScrollListener(createScrollListener(staggeredGridLayoutManager));

    }

    private RecyclerView.OnScrollListener createScrollListener(final StaggeredGridLayoutManager staggeredGridLayoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The channel name in the top bar appears once the list is scrolled at least
                // 100dp, and is hidden above that.
                if(recyclerView.computeVerticalScrollOffset() >= ScreenUtils.dp2px(context,100) ){
                    subname.setVisibility(View.VISIBLE);
                }else{
                    subname.setVisibility(View.INVISIBLE);
                }
                int[] last = new int[1];
                // Same trigger as the channel list: near the end, scrolling down more than 25
                // pixels, no request pending, and not the first such scroll.
                boolean isBottom = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(last)[0] >= adapter.getItemCount() - 10;
                int fLast = staggeredGridLayoutManager.findLastVisibleItemPositions(last)[0];
                int totalIemCount = staggeredGridLayoutManager.getItemCount();
                if (isBottom) {
                    if (dy > 25) {
                        if (fLast > totalIemCount - 3) {
                            if (!loading) {
                                if (!ABC) {
                                    loading = true;
                                    // Placeholder row; on reply or error the subscriber removes
                                    // the last item, assuming it is still this row.
                                    SubDetail re = new SubDetail();
                                    re.setImage("");
                                    details.add(re);
                                    // Posted so the adapter change happens after the scroll
                                    // callback returns.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemInserted(details.size() - 1);
                                        }
                                    });
                                    loadDetailPage(1);
                                } else {
                                    ABC = false;
                                }

                            }

                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);

            }
        };

    }


    private void loadDetailPage(int i) {
        loading = true;
        loadMode = i;
        // Requests the page held in the page counter; loadMode decides how the reply is merged.
        Observable<HolgaResultSub> subObservable = ApiService.getService(this).getDetail("p=1080", "detail", topicId, page, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(subObservable, new WeMediaDetailSubscriber(), 804, lifecycleSubject);
    }

    private void initFromIntent() {
        // With fromScheme set, only tid and isSubscribe are read, and the header is built later
        // from the first page.
        boolean fromScheme = getIntent().getBooleanExtra("fromScheme", false);
        topicId = getIntent().getStringExtra("tid");
        subscribeState = getIntent().getStringExtra("isSubscribe");
        if (!fromScheme) {
            headerInfo = new ChannelInfo();
            headImage = getIntent().getStringExtra("head");
            topic = getIntent().getStringExtra("topic");
            describe = getIntent().getStringExtra("describe");
            String fansNumber = getIntent().getStringExtra("fansNumber");
            headerInfo.setHeadImage(headImage);
            headerInfo.setTopic(topic);
            headerInfo.setDescribe(describe);
            headerInfo.setSubscribeState(subscribeState);
            headerInfo.setFansNumber(fansNumber);
            subname.setText(topic);
            // A state of "1" shows the unsubscribe button; any other value shows the subscribe
            // button.
            updateSubscribeButtons(subscribeState.equals("1"));

        } else {
            if (subscribeState.equals("1")) {
                sub.performClick();
                updateSubscribeButtons(true);
            } else {
                updateSubscribeButtons(false);
            }
        }

        // Both buttons lead to requestFollow, which ignores taps while a request is pending.
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFollow(true);
            }
        });
        unsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFollow(false);
            }
        });

    }


    private void requestFollow(boolean sub) {
        if (followIdle) {
            followIdle = false;
            // Stored before the request so the subscriber knows which direction succeeded.
            wantSubscribe = sub;
            Log.i("rxbus", "require" + sub);
            String followAction = "sub";
            if (!sub) {
                followAction = "unsub";
            }
            Observable<Subfollow> subfollowObservable = ApiService.getService(this).getFollow(followAction, topicId, LangUtils.getLang(context));
            RetrofitManager.getInstance().load(subfollowObservable, new WeMediaDetailFollowSubscriber(), 804, lifecycleSubject);
        }

    }

    private class WeMediaDetailFollowSubscriber extends DefaultSubscriber<Subfollow> {
        @Override
        public void onNext(Subfollow subfollow) {
            handleFollowResult(subfollow);
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showShortToast(context, getResources().getString(R.string.nonet_toast));
            followIdle=true;
        }

        public void handleFollowResult(Subfollow subfollow) {
            // Only status "1" changes the buttons, table and state; followIdle is freed in every
            // case.
            if (subfollow.getStatus().equals("1")) {
                updateSubscribeButtons(wantSubscribe);
                if (wantSubscribe) {
                    SubChanelBean subChanelBean = new SubChanelBean();
                    subChanelBean.setSubbid(topicId);
                    subChanelDao.insertOrReplace(subChanelBean);
                    subscribeState = "1";
                    // WeMediaActivity.onResume reads this value and sets the matching flag on its
                    // row at Constant.initentpos.
                    Constant.wemediastate=1;
                } else {
                    // Deletes every local row with this channel id in one transaction.
                    subChanelDao.deleteInTx(subChanelDao.queryBuilder().where(SubChanelBeanDao.Properties.Subbid.eq(topicId)).list());
                    subscribeState = "0";
                    Constant.wemediastate=0;
                }
            }
            followIdle = true;
        }
    }

    /**
     * Exactly one button is visible and clickable at a time, so a tap always requests the opposite
     * of the state shown.
     */
    private void updateSubscribeButtons(boolean subscribed) {

        if (subscribed) {
            unsub.setVisibility(View.VISIBLE);
            unsub.setClickable(true);
            sub.setVisibility(View.INVISIBLE);
            sub.setClickable(false);
        } else {
            sub.setVisibility(View.VISIBLE);
            sub.setClickable(true);
            unsub.setVisibility(View.INVISIBLE);
            unsub.setClickable(false);
        }

    }

    private void subscribeRxBus() {
        // The handler ignores every event; the subscription is released in onDestroy.
        busSubscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private void reserved() {
    }

    private class WeMediaDetailSubscriber extends DefaultSubscriber<HolgaResultSub> {
        @Override
        public void onNext(HolgaResultSub o) {
            handleDetailResult(o);
        }

        @Override
        protected void onResultError(Exception e) {
            // In append mode the placeholder is last; notifying at the new size gives its old
            // index.
            if (loadMode == 1) {
                details.remove(details.size() - 1);
                adapter.notifyItemRemoved(details.size());
            }
            loading = false;
        }

        public void handleDetailResult(HolgaResultSub holgaResultSub) {
            if (loadMode == 0) {
                // Example for the first page: an empty list and 10 fetched items give a size of
                // 11. The range starts at 11 - 10 - 1 = 0 with count 11, which covers the blank
                // item and all the fetched items.
                if (holgaResultSub != null && holgaResultSub.page != null && holgaResultSub.page.holgasub != null && holgaResultSub.page.holgasub.size() > 0) {
                    details.add(new SubDetail());
                    details.addAll(holgaResultSub.page.holgasub);
                    adapter.notifyItemRangeInserted(details.size() - holgaResultSub.page.holgasub.size() - 1, holgaResultSub.page.holgasub.size() + 1);
                    page = page + 1;
                } else {
                    // An empty first page still adds the blank item, so index 0 exists; page is
                    // not advanced.
                    details.add(new SubDetail());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Example: 20 items plus the placeholder, and 10 fetched. Index 20 is removed and
                // the range (20, 10) is inserted.
                if (holgaResultSub != null && holgaResultSub.page != null && holgaResultSub.page.holgasub.size() > 0) {
                    details.remove((details.size() - 1));
                    adapter.notifyItemRemoved(details.size());
                    details.addAll(holgaResultSub.page.holgasub);
                    adapter.notifyItemRangeInserted(details.size() - holgaResultSub.page.holgasub.size(), holgaResultSub.page.holgasub.size());
                    page = page + 1;
                } else {
                    details.remove((details.size() - 1));
                    adapter.notifyItemRemoved(details.size());
                }

            }
            // The header is built only once, when none came from the intent and a fetched item
            // exists at index 1. That item's subscribe JSON supplies the header fields.
            if (headerInfo == null && details.size() > 1) {
                headerInfo = new ChannelInfo();
                WeMediaHeaderBean weMediaHeaderBean = JSON.parseObject(details.get(1).getSubscribeJson(), WeMediaHeaderBean.class);
                headerInfo.setDescribe(weMediaHeaderBean.getDescribe());
                // The fan count is turned into a string by concatenation.
                headerInfo.setFansNumber("" + weMediaHeaderBean.getFansNumber());
                headerInfo.setHeadImage(weMediaHeaderBean.getHeadimage());
                headerInfo.setTopic(weMediaHeaderBean.getName());
                // Uses the current subscribeState, which already reflects any follow change made
                // before the first page arrived.
                headerInfo.setSubscribeState(subscribeState);
                adapter.setChannelInfo(headerInfo);
            }
            loading = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unlike WeMediaActivity, this does not reset Constant.wemediastate, so the value set by a
        // follow call is still there for WeMediaActivity.onResume.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }

        super.onDestroy();

    }

}
