/*
 * Shows one category's article feed in a swipe-to-refresh list. Loading starts either at once,
 * when the forceLoad argument is set, or the first time the fragment becomes visible. Every
 * request goes through requestList, which debounces request types and passes the last one to
 * loadArticles. The network result reaches ArticleSubscriber, which puts refresh results at the
 * front, puts load-more results at the end, or falls back once to items saved in the local
 * database when the server returns nothing. Event bus messages trigger refreshes and item
 * removals. The top* and bottom* fields track marker items (otheritem 1) so a later insert can
 * find and remove the old ones.
 */
package com.ixrovo.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.widget.DefaultItemAnimator;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaItem;
import com.valvato.greenbean.HolgaItemDao;
import com.valvato.greenbean.HolgaResult;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.ixrovo.R;
import com.lanlevio.common.clickinterface.OnOpenWebDetailClickListener;
import com.lanlevio.common.widget.MultiSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class HomeListFragment extends BaseFragment {


    private String title2;
    /**
     * Read from the "cid" argument. Used as an event tag, as a request parameter and as the cid
     * stored on every saved item.
     */
    private int categoryId = 0;
    /**
     * True from the moment a load-more placeholder is appended until a result or error handler
     * clears it. It blocks further scroll-triggered loads.
     */
    private boolean loadingMore = false;
    private MultiSwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * The adapter works on this same list, so every change to it must be followed by a matching
     * adapter notify call with the same index.
     */
    private List<HolgaItem> items;
    private Context context;
    /**
     * When true, onViewCreated starts loading at once instead of waiting for onVisible.
     */
    private boolean forceLoad;
    private Subscription busSubscription;
    /**
     * Set by handleResult and never cleared in this class, so once any result has arrived,
     * onCompleted no longer marks a refresh as pending.
     */
    private boolean responded;
    /**
     * Set when a request completes before any result ever arrived. The next onVisible then retries
     * with an auto refresh.
     */
    private boolean refreshPending;
    private ImageView placeHolder;
    private HomeListAdapter adapter;
    private RelatedLinearLayoutManager layoutManager;
    private TextView notifyText;
    /**
     * Snapshot of Constant.batch taken when loading starts. The cache fallback only reads rows
     * whose batch is greater than this value.
     */
    private long batch;
    /**
     * Sent with the next request. Events set it to "1", "2" or "4", and every result or error
     * resets it to "0". The value "4" also makes the handlers post "bottom_refresh_c".
     */
    private String refreshType = "0";
    private HolgaItemDao itemDao;
    private boolean loaded = false;
    private boolean viewCreated = false;
    /**
     * Created lazily by requestList and completed and dropped in onDestroyView.
     */
    private rx.subjects.PublishSubject<Integer> loadSubject;
    /**
     * When true, a pull-down result gets a marker item placed after it. It is cleared when the
     * cache fallback leaves the list empty, and restored by the next refresh that is not of that
     * kind.
     */
    private boolean hasCachedItems = true;
    /**
     * Set after the one cache fallback. Later scroll loads then ask for history (type 3), and an
     * empty answer shows the no-more tip.
     */
    private boolean reachedEnd = false;
    /**
     * topInserted and topCount describe the marker that follows the latest pull-down block.
     * topCount is that block's size including the marker, so the next pull-down can find the old
     * marker.
     */
    private boolean topInserted = false;
    /**
     * bottomInserted and bottomPosition describe a marker placed ahead of cached items.
     * bottomPosition is one past that marker's index.
     */
    private boolean bottomInserted = false;
    private int topCount = 0;
    private int bottomPosition = 0;
    private int loadType;
    private String loadMode;
    /**
     * Tracks the last title-bar event posted, so each fling direction posts only when the state
     * changes.
     */
    private boolean titleBarVisible = true;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.stub_net_error)
    ViewStub stubNetError;
    private ImageView refreshButton;
    private LinearLayout networkErrorView;

    /**
     * Position of the last item opened through the detail listener. The "report" event removes the
     * item at this position.
     */
    private int clickedPosition;


    @Override
    public void setTitle(String title) {
        title2 = title;
    }


    public static HomeListFragment newInstance(@Nullable int id, @Nullable String title, int p, boolean forceLoad) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", id);
        bundle.putInt("index", p);
        bundle.putBoolean("forceLoad", forceLoad);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle b = getArguments();
        context = getActivity();
        categoryId = b.getInt("cid");
        forceLoad = b.getBoolean("forceLoad");
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view1, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view1, savedInstanceState);
        ButterKnife.bind(this, view1);
        itemDao = DBhelper.getDaoSession(getActivity().getApplication()).getHolgaItemDao();
        viewCreated = true;
        if (forceLoad) {
            startLoading();
            loaded = true;
            forceLoad = false;
        }
    }


    @Override
    protected void onVisible() {
        if (viewCreated && !loaded) {
            startLoading();
            loaded = true;
            forceLoad = false;
        } else {
            if (refreshPending) {
                requestList(2);
            }
        }
    }


    /**
     * Order matters here. bindViews must inflate the stub before the recycler and refresh layout
     * are configured, and batch must be captured before the first request. A ViewStub can be
     * inflated only once, so the loaded flag keeps this from running twice for the same view.
     */
    private void startLoading() {
        subscribeEvents();
        bindViews();
        items = new ArrayList<>();
        setupRecyclerView();
        setupRefresh();
        swipeRefresh.setRefreshing(true);
        batch = Constant.batch;
        requestList(2);
    }


    private void bindViews() {
        View view = viewStub.inflate();
        swipeRefresh = (MultiSwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        placeHolder = (ImageView) view.findViewById(R.id.placeHolder);
        notifyText = (TextView) view.findViewById(R.id.notify_view_text);
    }


    /**
     * Dispatches bus events by tag. For example, with categoryId 5 an event tagged "5" starts a
     * pull-down with refreshType "2". For the dislike tags, the event code is the adapter position
     * of the item. An error ends the subscription, so the error handler subscribes again.
     */
    private void subscribeEvents() {
        busSubscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event.getTag().equals(categoryId + "")) {
                    swipeRefresh.setRefreshing(true);
                    refreshType = "2";
                    requestList(0);
                    recyclerView.scrollToPosition(0);
                } else if (event.getTag().equals("dislike") && getUserVisibleHint() && getParentFragment().getUserVisibleHint()) {
                    String uuid = items.get(event.getCode()).getUuid();
                    int sourceId = items.get(event.getCode()).getSourceId();
                    reportDislike(uuid, sourceId);
                    itemDao.delete(items.get(event.getCode()));
                    items.remove(event.getCode());
                    adapter.notifyItemRemoved(event.getCode());
                    showTip(1,getResources().getString(R.string.reducerelated));
                    // After the remove animation, a full data change rebinds the remaining rows so
                    // that their positions match the list again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 568);
                } else if (event.getTag().equals("bottom_refresh") && ((SharedPrefUtil.getInt(context, "switch_mill", 0) == 1) ? (getUserVisibleHint() && event.getCode() == 3) : (getUserVisibleHint() && event.getCode() == 2))) {
                    swipeRefresh.setRefreshing(true);
                    refreshType = "4";
                    requestList(0);
                    recyclerView.scrollToPosition(0);
                } else if (event.getTag().equals("tab_refresh" + categoryId)) {
                    swipeRefresh.setRefreshing(true);
                    refreshType = "1";
                    requestList(0);
                    recyclerView.scrollToPosition(0);
                } else if (event.getTag().equals("report") && getUserVisibleHint() && getParentFragment().getUserVisibleHint()) {
                    showTip(3,getString(R.string.reduced_related));
                    items.remove(clickedPosition);
                    adapter.notifyItemRemoved(clickedPosition);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 500);
                }else if(event.getTag().equals("dislikead") && getUserVisibleHint()){
                    items.get(event.getCode()).getSourceId();
                    itemDao.delete(items.get(event.getCode()));
                    items.remove(event.getCode());
                    adapter.notifyItemRemoved(event.getCode());
                    showTip(1,getResources().getString(R.string.reducerelated));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, 568);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An event that throws ends this subscription: subscribe again to keep reacting.
                subscribeEvents();
            }

        });

    }


    /**
     * Sends the item's uuid and source, the category and the language to the server.
     * ReportSubscriber ignores both the response and any error.
     */
    private void reportDislike(String uuid, int source) {
        Observable<String> observable = ApiService.getService(getActivity().getApplicationContext()).getHolgadataDis(uuid, "0",categoryId, "0",source, LangUtils.getLang(getActivity().getApplicationContext()));
        DefaultSubscriber<String> subscriber = new ReportSubscriber();
        RetrofitManager.getInstance().load(observable, subscriber, 906, fragmentSubject);
    }


    /**
     * A pull gesture requests type 0 (pull-down). The color is set three times to the same
     * resource.
     */
    private void setupRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.main, R.color.main, R.color.main);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestList(0);
                }
            });
        }
    }


    /**
     * Creates a fresh list for the adapter and wires the scroll, fling and detail-click listeners.
     * Items are then added only through handleResult and removed through events and error
     * handling.
     */
    private void setupRecyclerView() {
        items = new ArrayList<>();
        adapter = new HomeListAdapter(items, recyclerView, context, this);
        layoutManager = new RelatedLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnOpenWebDetailClickListener(createDetailListener());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleCount, totalCount, firstVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are paused while the list moves and resumed once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MkitImageLoader.resumeRequests(context);
                } else {
                    MkitImageLoader.pauseRequests(context);
                }
            }


            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load. For example, with 5 children visible,
                // the first visible at 15 and 20 items in total, 5 + 15 >= 20 starts a load.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (!loadingMore) {
                        if ((visibleCount + firstVisiblePosition) >= totalCount) {
                            loadingMore = true;
                            // An item with an empty image serves as the load-more placeholder, and
                            // it is the last item until the result or error removes it. The notify
                            // call is posted because RecyclerView rejects adapter changes made
                            // inside a scroll callback.
                            HolgaItem emptyItem = new HolgaItem();
                            emptyItem.setImage("");
                            items.add(emptyItem);
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    {
                                        adapter.notifyItemInserted(items.size() - 1);
                                    }
                                }
                            });
                            // Before the cache fallback has run, the fragment asks for pull-up
                            // (1); after it, it asks for history (3).
                            if (!reachedEnd) {
                                requestList(1);
                            } else {
                                requestList(3);
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Flings faster than 1000 pixels per second down or up hide or show the title bar.
                // Returning false lets RecyclerView perform the fling as usual.
                if (velocityY > 1000 && titleBarVisible) {
                    EventBus.getInstance().post(new Event("hide_title_bar"));
                    titleBarVisible = false;
                } else if (velocityY < -1000 && !titleBarVisible) {
                    EventBus.getInstance().post(new Event("show_title_bar"));
                    titleBarVisible = true;
                }
                return false;
            }
        });

    }


    /**
     * Index 0 is pull-down, 1 is pull-up, 2 is auto refresh and 3 is history. The subscriber is
     * attached again when the subject is set up, and also when loadSubject.hasCompleted() is true.
     */
    private void requestList(int index) {
        // The debounce keeps only the last index sent within 200 ms. For example, a tab refresh
        // followed 100 ms later by a pull gesture loads only the second one. Without a scheduler
        // argument, RxJava's debounce emits on its computation scheduler, so loadArticles runs
        // there.
        if (loadSubject == null) {
            loadSubject = rx.subjects.PublishSubject.create();
            loadSubject.debounce(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    loadArticles(integer);
                }
            });
        } else if (loadSubject.hasCompleted()) {
            loadSubject.debounce(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    loadArticles(integer);
                }
            });
        }
        loadSubject.onNext(index);
    }


    /**
     * Keeps the request type so the handlers know whether to prepend, append or remove a
     * placeholder.
     */
    private class ArticleSubscriber extends DefaultSubscriber<HolgaResult> {

        private final int requestType;

        ArticleSubscriber(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onNext(HolgaResult value) {
            handleResult(value);
        }


        @Override
        public void onCompleted() {
            if (!responded) {
                refreshPending = true;
            }
        }


        @Override
        protected void onResultError(Exception e) {
            if (getActivity() != null && isAdded()) {
                // A failed load-more removes its placeholder, the last item. The rest of the
                // error handling only runs while a refresh is shown.
                if (requestType == 1 || requestType == 3) {
                    if (items.size() > 0) {
                        items.remove(items.size() - 1);
                        adapter.notifyItemRemoved(items.size());
                    }
                    loadingMore = false;
                }
                if (swipeRefresh.isRefreshing()) {
                    showTip(2,getResources().getString(R.string.nonet));
                    if (items.size() > 0) {
                        placeHolder.setVisibility(View.GONE);
                        showNetError(View.GONE);
                    } else {
                        placeHolder.setVisibility(View.GONE);
                        showNetError(View.VISIBLE);
                    }
                    loadingMore = false;
                    swipeRefresh.setRefreshing(false);
                }
                // The bottom-refresh sender is notified even when the request fails.
                if (TextUtils.equals(refreshType, "4")) {
                    EventBus.getInstance().post(new Event("bottom_refresh_c"));
                }
            }
            // Runs even when the fragment is detached, so a stale refreshType is never sent with
            // the next request.
            refreshType = "0";
        }


        public void handleResult(HolgaResult result) {
            responded = true;
            refreshPending = false;
            // responded and refreshPending are updated before the lifecycle check, so a result
            // that arrives after detach still cancels the pending retry.
            if (getActivity() == null || !isAdded()) return;
            if (result != null && result.uid != null) {
                // The stored uid is replaced only while it still equals the temporary id from
                // CheckUtils.
                if (SharedPrefUtil.getString(context, "uid", "-1").equals(CheckUtils.getTempId(context))) {
                    SharedPrefUtil.saveString(context, "uid", result.uid);
                }
            }
            // Types 0 and 2 insert at the front. An empty or missing page only shows the no-more
            // tip and leaves the list unchanged.
            if (requestType == 0 || requestType == 2) {
                if (result == null || result.page == null || result.page.holgaItems == null || result.page.holgaItems.size() <= 0) {
                    showTip(1,getResources().getString(R.string.article_nomore));
                } else {
                    placeHolder.setVisibility(View.GONE);
                    if (networkErrorView != null) {
                        showNetError(View.GONE);
                    }
                    List<HolgaItem> holgaItems = result.page.holgaItems;
                    // The marker is inserted first, so after addAll the list reads [new items,
                    // marker, old items]. With 10 new items and a previous topCount of 8, the old
                    // marker moves from index 7 to 10 + 1 + 8 - 1 = 18, which is the index
                    // removed.
                    if ((requestType == 0) && hasCachedItems) {
                        HolgaItem item = new HolgaItem();
                        item.setOtheritem(1);
                        item.setCid(categoryId + "");
                        items.add(0, item);
                        items.addAll(0, holgaItems);
                        adapter.notifyItemRangeInserted(0, holgaItems.size() + 1);
                        Log.i("goingway", "01");
                        if (topInserted) {
                            Log.i("goingway", "02");
                            items.remove(holgaItems.size() + 1 + topCount - 1);
                            adapter.notifyItemRemoved(holgaItems.size() + 1 + topCount - 1);
                        }
                        topCount = holgaItems.size() + 1;
                        topInserted = true;
                        // With bottomPosition 21 (old marker at 20), inserting 10 new items plus
                        // the marker moves that marker to 31, which equals 21 + 10 + 1 - 1.
                        if (bottomInserted) {
                            Log.i("goingway", "03");
                            items.remove((bottomPosition + holgaItems.size() + 1) - 1);
                            adapter.notifyItemRemoved((bottomPosition + holgaItems.size() + 1) - 1);
                            bottomInserted = false;
                        }
                    } else {
                        items.addAll(0, holgaItems);
                        adapter.notifyItemRangeInserted(0, holgaItems.size());
                        hasCachedItems = true;
                    }
                    // The global batch counter is increased and stamped on the new items together
                    // with way 1. The cache query (way 1, batch greater than the snapshot) can
                    // therefore find refreshed items saved after this fragment started.
                    Constant.batch++;
                    for (int i = 0; i < holgaItems.size(); i++) {
                        holgaItems.get(i).setWay(1);
                        holgaItems.get(i).setCid(categoryId + "");
                        holgaItems.get(i).setBatch(Constant.batch);
                    }
                    // Type 0 tips expect a numeric string and format it as the update count.
                    showTip(0,holgaItems.size()+"");
                    saveItems(holgaItems);
                }
            } else {
                placeHolder.setVisibility(View.GONE);
                if (networkErrorView != null) {
                    showNetError(View.GONE);
                }
                Log.i("goingway", "1");
                //移除底部的加载占位项
                if (items.size() > 0) {
                    items.remove(items.size() - 1);
                    try {
                        adapter.notifyItemRemoved(items.size());
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (result != null && result.page != null && result.page.holgaItems != null && result.page.holgaItems.size() > 0) {
                    Log.i("goingway", "2");
                    int start = items.size();
                    List<HolgaItem> newItems = result.page.holgaItems;
                    items.addAll(newItems);
                    adapter.notifyItemRangeInserted(start, newItems.size());
                    for (int i = 0; i < newItems.size(); i++) {
                        // Appended items are stamped way 0, so the cache query, which reads only
                        // way 1, never returns them.
                        newItems.get(i).setWay(0);
                        newItems.get(i).setCid(categoryId + "");
                    }
                    saveItems(newItems);
                    loadingMore = false;
                } else if (!reachedEnd) {
                    ///查询本地缓存数据
                    {
                        // Reads up to 50 saved refresh items of this category that are newer than
                        // the snapshot, with the atype and adId filters, newest batch first and
                        // then by id. A marker goes in front only when no pull-down marker exists
                        // yet.
                        int start = items.size();
                        List<HolgaItem> cachedItems = itemDao.queryBuilder().where(HolgaItemDao.Properties.Cid.eq(categoryId),
                                new WhereCondition[0]).where(HolgaItemDao.Properties.Way.eq(1),
                                new WhereCondition[0]).where(HolgaItemDao.Properties.Batch.gt(batch),
                                new WhereCondition[0]).where(HolgaItemDao.Properties.Atype.notEq("4"),
                                new WhereCondition[0]).where(HolgaItemDao.Properties.AdId.eq(""),
                                new WhereCondition[0]).orderDesc(HolgaItemDao.Properties.Batch).orderAsc(HolgaItemDao.Properties.Id).limit(50).list();
                        if (cachedItems.size() > 0) {
                            if (!topInserted) {
                                HolgaItem item = new HolgaItem();
                                item.setOtheritem(1);
                                item.setCid(categoryId + "");
                                cachedItems.add(0, item);
                            }
                        }
                        items.addAll(cachedItems);
                        // hasCachedItems is cleared only when the list is still empty after the
                        // cache rows were appended.
                        if (items.size() == 0) {
                            hasCachedItems = false;
                        }
                        Log.i("goingway", "3");
                        // The count equals the rows added.
                        adapter.notifyItemRangeInserted(start, cachedItems.size());
                        // The marker sits at index start, so bottomPosition records start + 1 for
                        // the next pull-down to locate it.
                        if (cachedItems.size() > 0) {
                            if (!topInserted) {
                                bottomPosition = start + 1;
                                bottomInserted = true;
                            }
                        }
                        // Set whether or not any rows were found, so the cache fallback runs at
                        // most once per view.
                        reachedEnd = true;
                        loadingMore = false;
                    }

                } else {
                    Log.i("goingway", "4");
                    showTip(1,getResources().getString(R.string.article_nomore));
                    loadingMore = false;
                }
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            if (TextUtils.equals(refreshType, "4")) {
                EventBus.getInstance().post(new Event("bottom_refresh_c"));
            }
            // Until "isConfigUpdated" is set, a stored uid that is neither "-1" nor the temporary
            // id posts an update_user_config event.
            if (!SharedPrefUtil.getBoolean(context, "isConfigUpdated", false)) {
                String old_uid = SharedPrefUtil.getString(context, "uid", "-1");
                String new_uid = CheckUtils.getTempId(context);
                if (old_uid.equals("-1") || old_uid.equals(new_uid)) {
                } else {
                    EventBus.getInstance().post(new Event("update_user_config"));
                }
            }
            refreshType = "0";
        }


    }


    /**
     * Type 0 parses text as an integer and formats it into the update pattern; the other types
     * show the text as given. The tip appears at once, and after 500 ms it slides up by its own
     * height over 500 ms and then becomes invisible.
     */
    private void showTip(int type, String text) {
        final TranslateAnimation animationHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animationHide.setDuration(500);
        animationHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                notifyText.setVisibility(View.INVISIBLE);
            }
        });
        notifyText.setVisibility(View.VISIBLE);
        if (type == 0) {
            notifyText.setText(String.format(getString(R.string.ss_pattern_update_article), Integer.valueOf(text)));
        } else {
            notifyText.setText(text);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyText.startAnimation(animationHide);
            }
        }, 500);
    }


    /**
     * insertOrReplace in a single transaction overwrites rows that have the same key, so an item
     * received again replaces its stored copy.
     */
    private void saveItems(List<HolgaItem> items) {
        itemDao.insertOrReplaceInTx(items);
    }


    /**
     * Maps the type to the mode string the server expects; any other type keeps the previous
     * loadMode. refreshType is read at call time, after the debounce.
     */
    private void loadArticles(int type) {
        loadType = type;
        if (type == 0) {
            loadMode = "pulldown";
        } else if (type == 1) {
            loadMode = "pullup";
        } else if (type == 2) {
            loadMode = "autorefresh";
        } else if (type == 3){
            loadMode = "history";
        }
        Observable<HolgaResult> observable = ApiService.getService(getActivity().getApplicationContext()).getHolgadata("p=1080", "article", loadMode, categoryId, LangUtils.getLang(getContext()), refreshType, "1");
        DefaultSubscriber<HolgaResult> subscriber = new ArticleSubscriber(type);
        RetrofitManager.getInstance().load(observable, subscriber, 904, fragmentSubject);
    }


    private class ReportSubscriber extends DefaultSubscriber<String> {

        @Override
        public void onNext(String value) {
            handleReport(value);
        }

        @Override
        protected void onResultError(Exception e) {

        }

        public void handleReport(String response) {

        }
    }


    /**
     * Completing and dropping the subject makes the next requestList build a new one. Resetting
     * loaded, viewCreated and the marker flags lets a recreated view load again on first
     * visibility. The error-view fields are cleared because they belong to the old view.
     */
    @Override
    public void onDestroyView() {
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        if (loadSubject != null) {
            loadSubject.onCompleted();
            loadSubject = null;
        }
        loaded = false;
        viewCreated = false;
        networkErrorView = null;
        refreshButton = null;
        topInserted = false;
        bottomInserted = false;
        reachedEnd = false;
        loadingMore = false;
        super.onDestroyView();
    }


    /**
     * Only records the position that was opened, for the "report" event to use.
     */
    private OnOpenWebDetailClickListener createDetailListener() {
        return new OnOpenWebDetailClickListener() {
            @Override
            public void onOpenDetail(HolgaItem item, int position) {
                clickedPosition = position;
            }
        };
    }


    /**
     * Inflates the error stub on first use. Its retry button shows the spinner and requests an
     * auto refresh (type 2).
     */
    private void showNetError(int arg) {
        if (refreshButton == null || networkErrorView == null) {
            final View view = stubNetError.inflate();
            networkErrorView = (LinearLayout) view.findViewById(R.id.network_error);
            refreshButton = (ImageView) view.findViewById(R.id.refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeRefresh.setRefreshing(true);
                    requestList(2);
                }
            });
        }
        networkErrorView.setVisibility(arg);
    }
}
