/*
 * Shows one channel's videos in a RecyclerView, loads pages from a remote service, and copies each
 * page into a local database. The list is built lazily: the first auto refresh runs when the view
 * is created with forceLoad or an earlier load, or else when the page first becomes visible.
 * Pull-down, pull-up, auto-refresh and end-of-data requests all pass through one debounced subject
 * into fetchUgcData. Its UgcSubscriber splices each result into the shared items list and notifies
 * the adapter. Events from the app-wide bus trigger refreshes and change counts at given item
 * positions, and playback is paused, resumed and released through the shared PlayerManager.
 */
package com.ixrovo.videofragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.widget.DefaultItemAnimator;
import com.lanlevio.common.widget.MultiSwipeRefreshLayout;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaItemDao;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.greenbean.HolgaUgcResult;
import com.valvato.greenbean.UgcBean;
import com.valvato.utils.LangUtils;
import com.google.gson.Gson;
import com.ixrovo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mkit.player.controller.PlayerManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class VideoListFragment extends BaseFragment {


    /**
     * These view fields are assigned by bindViews in onViewCreated, so they are null until the
     * view exists.
     */
    RecyclerView recyclerView;

    MultiSwipeRefreshLayout refreshLayout;
    RelativeLayout notifyView;
    TextView notifyText;
    LinearLayout networkErrorView;
    ImageView refreshButton;
    ImageView placeHolderView;

    private Context context;
    private RelatedLinearLayoutManager layoutManager;
    private VideoAdapter adapter;
    /**
     * Read from the "bid" argument. It is sent as the channel in requests, stamped as cid on
     * items, and matched against event tags such as "tab_refresh" + channelId.
     */
    private int channelId = 0;
    private String requestType;
    private List<UgcBean> items;
    private HolgaUgcItemDao ugcItemDao;
    private Subscription subscription;
    private HolgaItemDao holgaItemDao;
    /**
     * Set when a fetch starts or when the scroll listener adds a loading row, and cleared when a
     * result or error is handled. While it is true, scrolling does not request another page.
     */
    private boolean loading = false;
    private boolean forceLoad;
    // 0 = pull down, 1 = pull up, 2 = auto refresh
    private int refreshType;
    /**
     * Holds "0" by default; bus events set "1", "2" or "4". Only "4" makes the result handlers
     * post "bottom_refresh_c", and every result or error resets it to "0".
     */
    private String refreshSource = "0";
    /**
     * Becomes true once setupAndRefresh has run. From then on, visibility changes only send an
     * auto refresh, and a recreated view is rebuilt at once.
     */
    private boolean lazyLoaded = false;


    private boolean viewCreated = false;

    /**
     * Set when a pull-up returns no items; after that, reaching the list end sends type 3 instead
     * of type 1.
     */
    private boolean noMoreData = false;

    /**
     * After each non-empty pull-down, a marker item with atype 101 sits right after the new items.
     * headerCount is the new item count plus one, so the next pull-down can find the old marker at
     * index headerCount - 1.
     */
    private boolean hasHeaderItem = false;
    private boolean hasFooterItem = false;

    private int headerCount = 0;
    private int footerIndex = 0;

    private String title3;
    /**
     * Tracks the last title-bar event posted by the fling listener, so each hide or show event is
     * posted only once per change of direction.
     */
    private boolean titleBarVisible = true;


    public void setTitle2(String title) {
        this.title3 = title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }





    /**
     * The bid and forceLoad values stored here are read back in onCreateView.
     */
    public static VideoListFragment newInstance(int bid, @Nullable String title,
                                           int pos, boolean forceLoad) {
        VideoListFragment fragment = new VideoListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("bid", bid);
        bundle.putInt("index_in_viewpager", pos);
        bundle.putBoolean("forceLoad",forceLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so items, lazyLoaded and the DAO are
        // kept while the view is rebuilt. That is why setupAndRefresh reuses an existing items
        // list.
        setRetainInstance(true);
        ugcItemDao = DBhelper.getDaoSession(getActivity().getApplicationContext()).getHolgaUgcItemDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read each time a view is created, not once in onCreate.
        if(getArguments()!=null){
            channelId = getArguments().getInt("bid");
            forceLoad=getArguments().getBoolean("forceLoad");
        }
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        viewCreated = true;
        // On a view recreated after a load has already happened, lazyLoaded is still true, so the
        // list is rebuilt around the kept items and refreshed at once. Clearing forceLoad stops
        // the arguments from forcing a second early load.
        if (forceLoad || lazyLoaded) {
            setupAndRefresh(true);
            lazyLoaded = true;
            forceLoad = false;
        }
    }


    @Override
    protected void onVisible() {
        // setUserVisibleHint can call this before onViewCreated; then viewCreated is false and the
        // else branch runs. An auto refresh from here needs loadCompleted, which onCompleted sets
        // only when no result has ever been handled.
        if (viewCreated && !lazyLoaded) {
            setupAndRefresh(false);
            lazyLoaded = true;
            forceLoad = false;
        } else {
            if (loadCompleted)
                requestData(2);
        }
    }

    /**
     * Rebuilds the list and adapter around the item list, created empty on first use, and
     * subscribes to events, so calling it twice would add a second event subscription.
     */
    private void setupAndRefresh(boolean forceRefresh) {

        // The context is re-read here because setupAndRefresh can run again after the fragment is
        // reattached.
        holgaItemDao =  DBhelper.getDaoSession(getContext()).getHolgaItemDao();
        context = getContext();
        if (items == null)
            items = new ArrayList<>();
        setupRefreshLayout();
        setupList();
        subscribeEvents();

        initPlaceholder();
        // The spinner stays on until the subscriber clears it. onResultError reports network
        // errors only while the spinner shows.
        refreshLayout.setRefreshing(true);


            // Type 2 is an auto refresh, so new items are prepended without a header marker.
            requestData(2);
    }

    private rx.subjects.PublishSubject<Integer> refreshSubject;
    private void requestData(int type) {
        // Created on first use after creation or view destruction; onDestroyView completes and
        // drops it.
        if (refreshSubject == null) {
            // debounce collapses requests sent within 200 ms into the last one. For example, a
            // pull-down followed 100 ms later by a tab event produces one fetch with the type of
            // the later call. In RxJava 1, debounce emits on the computation scheduler by default.
            refreshSubject = rx.subjects.PublishSubject.create();
            refreshSubject
                    .debounce(200L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            onRefreshRequest(integer);
                        }

                        public void onRefreshRequest(Integer type) {
                            fetchUgcData(type);
                        }
                    });

        }
        // Even with an empty list, each call starts or restarts the 200 ms window.
        refreshSubject.onNext(type);
    }

    private void fetchUgcData(int type) {
        // Stored before the subscriber is built on the last line, because UgcSubscriber copies
        // refreshType when it is constructed.
        this.refreshType = type;
        // Type 3 matches no branch, so it reuses the requestType string of the previous request.
        // After a pull-up, for example, it sends "pullup" again.
        if (type == 0) {
            requestType = "pulldown";
        } else if (type == 1) {
            requestType = "pullup";
        } else if (type == 2) {
            requestType = "autorefresh";
        }
        this.loading = true;
        Observable observable = ApiService.getService(context)
                .getHolgaUgcData("mobile-client", "article", requestType, channelId, LangUtils.getLang(context));

        // A fresh UgcSubscriber is made per request, so each one remembers the type it was sent
        // for even if later requests change refreshType.
        RetrofitManager.getInstance().load(observable, new UgcSubscriber(), 904, fragmentSubject);
    }

    private void setupRefreshLayout(){
        if(refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.main, R.color.main,
                    R.color.main);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestData(0);
                }
            });
        }
    }



    private boolean loadCompleted;
    private boolean resultReceived;

    private void bindViews(View view){
        // Runs on every new view; these lookups replace the references to the previous view's
        // widgets.
        refreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        notifyView = (RelativeLayout) view.findViewById(R.id.notify_view);
        notifyText = (TextView) view.findViewById(R.id.notify_view_text);
        networkErrorView = (LinearLayout) view.findViewById(R.id.network_error);
        refreshButton = (ImageView) view.findViewById(R.id.refresh);
        placeHolderView = (ImageView) view.findViewById(R.id.placeHolder);
    }

    /**
     * Handles one list request: it restores the request's type, then prepends or appends the
     * returned items and updates the spinner, the notify banner and the error view.
     */
    private class UgcSubscriber extends DefaultSubscriber {

        // Type of the request this subscriber was created for.
        private final int requestedType = refreshType;

        @Override
        public void onNext(Object o) {
            // The response of getHolgaUgcData is expected to be a HolgaUgcResult; any other type
            // fails the cast.
            handleResult((HolgaUgcResult) o);
        }



        @Override
        public void onCompleted() {

            // resultReceived is never reset, so loadCompleted becomes true only when a request
            // completes before any result has been handled.
            if (!resultReceived)
                loadCompleted = true;
        }

        public void handleResult(HolgaUgcResult holgaUgcResult) {
            // Restores the type this request was made with, in case a later request overwrote the
            // shared field in the meantime.
            refreshType = requestedType;
            resultReceived = true;
            // When the fragment is detached, only loading is cleared and no view is touched.
            if (getActivity() == null || !isAdded()) {
                loading = false;

                return;
            }
            // Types 0 and 2 put new items at the top; types 1 and 3 add them at the bottom.
            if (refreshType == 0 || refreshType == 2) {
                Log.i("goingway", "0");
                if (holgaUgcResult != null && holgaUgcResult.data != null
                        && holgaUgcResult.data.ugcBean != null
                        && holgaUgcResult.data.ugcBean.size() > 0) {
                    placeHolderView.setVisibility(View.GONE);
                    List<UgcBean> localItems = holgaUgcResult.data.ugcBean;
                    // For example, items [A,B,M,C] with marker M and headerCount 3 get three new
                    // items X,Y,Z. The marker and items are inserted to give [X,Y,Z,M',A,B,M,C],
                    // and 4 inserts are notified at index 0. The old M is removed at 3+1+3-1 = 6,
                    // and headerCount becomes 4.
                    if (refreshType == 0) {
                        UgcBean headerItem = new UgcBean();
                        headerItem.setAtype(101);
                        headerItem.setCid("" + channelId);
                        items.add(0, headerItem);
                        items.addAll(0, localItems);
                        adapter.notifyItemRangeInserted(0, localItems.size() + 1);
                        Log.i("goingway", "01");
                        if (hasHeaderItem) {
                            Log.i("goingway", "02");
                            items.remove(localItems.size() + 1 + headerCount - 1);
                            adapter.notifyItemRemoved(localItems.size() + 1 + headerCount - 1);
                        }
                        headerCount = localItems.size() + 1;
                        hasHeaderItem = true;

                        if (hasFooterItem) {
                            Log.i("goingway", "03");
                            items.remove(footerIndex + localItems.size() + 1 - 1);
                            adapter.notifyItemRemoved(footerIndex + localItems.size() + 1 - 1);
                        }

                    } else {
                        items.addAll(0, localItems);
                        adapter.notifyItemRangeInserted(0, localItems.size());
                    }
                    // The shared batch counter goes up once per prepended page. Each new item is
                    // stamped with way 1, the channel and that batch before it is saved.
                    Constant.batch += 1;
                    for (int i = 0; i < localItems.size(); i++) {
                        localItems.get(i).setWay(1);
                        localItems.get(i).setCid("" + channelId);
                        localItems.get(i).setBatch(Constant.batch);
                    }
                    // Type 0 makes showNotify format this count into the update pattern string.
                    showNotify(0, localItems.size() + "");
                    saveToDb(localItems);

                } else {
                    showNotify(1, getResources().getString(R.string.nomore));
                }
            } else if (refreshType == 1 || refreshType == 3) {
                Log.i("goingway", "1");
                placeHolderView.setVisibility(View.GONE);
                // During a pull-up, the last item is the atype 100 loading row added by the scroll
                // listener. It is dropped before results are appended.
                if (items.size() > 0) {
                    items.remove(items.size() - 1);
                    adapter.notifyDataSetChanged();
                }
                if (holgaUgcResult != null && holgaUgcResult.data != null &&
                        holgaUgcResult.data.ugcBean != null && holgaUgcResult.data.ugcBean.size() > 0) {
                    Log.i("goingway", "2");
                    // Taken after the loading row is removed, so new items are inserted right at
                    // the old end.
                    int previous = items.size();

                    List<UgcBean> localItems = holgaUgcResult.data.ugcBean;
                    items.addAll(localItems);
                    adapter.notifyItemRangeInserted(previous, localItems.size());

                    // Appended items get way 0 and no batch stamp, unlike prepended ones.
                    for (int i = 0; i < localItems.size(); i++) {
                        localItems.get(i).setWay(0);
                        localItems.get(i).setCid("" + channelId);

                    }
                    saveToDb(localItems);

                } else {
                    Log.i("goingway", "4");
                    showNotify(1, getResources().getString(R.string.nomore));
                    // From now on, reaching the list end sends type 3.
                    noMoreData = true;

                }
            }
            loading = false;


            setErrorVisibility(View.GONE);
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);

            // When the refresh came from a "bottom_refresh" event, completion is signalled back on
            // the bus.
            if (TextUtils.equals(refreshSource, "4"))
                EventBus.getInstance().post(new Event("bottom_refresh_c"));
            refreshSource = "0";
        }



        @Override
        protected void onResultError(Exception e) {
            refreshType = requestedType;
            if (getActivity() != null && isAdded()) {
                // Errors are reported only while the refresh spinner shows; otherwise only a
                // trailing loading row is dropped and the bottom-refresh event may be sent.
                if (refreshLayout.isRefreshing()) {
                    showNotify(2, getResources().getString(R.string.nonet));
                    if (items.size() > 0) {
                        placeHolderView.setVisibility(View.GONE);
                        setErrorVisibility(View.GONE);
                        // Only a pull-up or end-of-data request has a trailing loading row to drop.
                        if(refreshType==1 || refreshType==3) {
                            // After removing the last item, items.size() equals the removed index.
                            // For example, size 10 removes index 9, leaving size 9, and
                            // notifyItemRemoved(9) is sent.
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());
                        }
                    } else {
                        placeHolderView.setVisibility(View.GONE);
                        setErrorVisibility(View.VISIBLE);
                    }

                    loading = false;
                    refreshLayout.setRefreshing(false);
                    refreshButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.setRefreshing(true);

                            requestData(2);
                        }
                    });
                } else if ((refreshType == 1 || refreshType == 3) && items.size() > 0) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }
                loading = false;
                if (TextUtils.equals(refreshSource, "4"))
                    EventBus.getInstance().post(new Event("bottom_refresh_c"));
            }
            // Reset even when the fragment is detached, so a stale "4" cannot affect a later
            // result.
            refreshSource = "0";
        }
    }

    /**
     * Shows the banner at once, waits 500 ms, then slides it up by its own height over 500 ms and
     * hides it. Type 0 parses text as an integer for the count pattern; other types show text as
     * given.
     */
    private void showNotify(int type, String text) {
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {

                                                        notifyView.setVisibility(View.INVISIBLE);

                                                    }
                                                }
        );
        notifyView.setVisibility(View.VISIBLE);

        if (type == 0)
            notifyText.setText(String.format(getString(R.string.ss_pattern_update_show), Integer.valueOf(text)));
        else
            notifyText.setText(text);

        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyView.startAnimation(translateAnimation);
            }
        }, 500);
    }


    /**
     * Copies each bean into a HolgaUgcItem with the current language and channel, storing nested
     * objects as Gson JSON strings. greenDAO's insertOrReplaceInTx writes the whole page in one
     * transaction and replaces any row with the same key.
     */
    private void saveToDb(List<UgcBean> list) {
        List<HolgaUgcItem> newList = new ArrayList<>();
        for (int k = 0; k < list.size(); k++) {
            HolgaUgcItem tempItem = new HolgaUgcItem();
            tempItem.setUuid(list.get(k).getUuid());
            tempItem.setContent(list.get(k).getContent());
            tempItem.setLang(LangUtils.getLang(context));
            tempItem.setPlayUrl(list.get(k).getPlayUrl());
            tempItem.setDownCount(list.get(k).getDownCount());
            tempItem.setShareInfo(new Gson().toJson(list.get(k).getShareInfo()));
            tempItem.setAuthor(new Gson().toJson(list.get(k).getAuthor()));
            tempItem.setImages(new Gson().toJson(list.get(k).getImages()));
            tempItem.setComments(new Gson().toJson(list.get(k).getComments()));
            tempItem.setCovers(new Gson().toJson(list.get(k).getCovers()));
            tempItem.setAddTime(list.get(k).getAddTime());
            tempItem.setAtype(list.get(k).getAtype());
            tempItem.setLikeCount(list.get(k).getLikeCount());
            tempItem.setDislikeCount(list.get(k).getDislikeCount());
            tempItem.setCommentCount(list.get(k).getCommentCount());
            tempItem.setRecommendCount(list.get(k).getRecommendCount());
            tempItem.setReadCount(list.get(k).getReadCount());
            tempItem.setStrategyId(list.get(k).getStrategyId());
            tempItem.setCid("" + channelId);
            tempItem.setBatch(list.get(k).getBatch());
            tempItem.setWay(list.get(k).getWay());
            newList.add(tempItem);
        }
        ugcItemDao.insertOrReplaceInTx(newList);
    }


    private void subscribeEvents() {
        // The subscription is kept so onDestroyView can end it. Each exception is caught and
        // logged so that one failing event does not end the subscription through onError.
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                try {
                    onEvent(event);
                } catch (RuntimeException e) {
                    Log.e("state", "event handling failed", e);
                }
            }

            public void onEvent(Event event) {
                // A tag equal to the channel id, such as "49", triggers a pull-down with source
                // "2" and scrolls to the top.
                if(event.getTag().equals(channelId+"")){
                    Log.i("state","recvicecid");
                    refreshLayout.setRefreshing(true);
                    refreshSource = "2";
                    requestData(0);
                    recyclerView.scrollToPosition(0);
                }else if(event.getTag().equals("report")){
                    showNotify(3,getString(R.string.reduced_related));
                }else if(event.getTag().equals("dislike") && getUserVisibleHint() && getParentFragment().getUserVisibleHint()){

                    // The dislike is handled only when this page and its parent are both visible.
                    // The event code is the item's position; that item's uuid is reported, then
                    // the item is removed and all rows are rebound after a delay.
                    fetchHolgaData(items.get(event.getCode()).getUuid(), 0);

                    items.remove(event.getCode());
                    adapter.notifyItemRemoved(event.getCode());
                    showNotify(1, getResources().getString(R.string.reducerelated));
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 568);
                }else if(event.getTag().equals("bottom_refresh")){
                    // Only the visible page reacts, and only when the code is 0. Source "4" makes
                    // the result handlers post "bottom_refresh_c".
                    if(VideoListFragment.this.getUserVisibleHint())
                        if(event.getCode() == 0){
                            refreshLayout.setRefreshing(true);
                            refreshSource = "4";
                            requestData(0);
                            recyclerView.scrollToPosition(0);
                        }

                }else if(event.getTag().equals("tab_refresh"+channelId)){
                    // The tag "tab_refresh" + channelId, such as "tab_refresh49", targets only
                    // this channel's page.
                    refreshLayout.setRefreshing(true);
                    refreshSource = "1";
                    requestData(0);
                    recyclerView.scrollToPosition(0);
                }else if(event.getTag().equals("update_video_like")){
                    // For the count events, the code is the item position. The update and reduce
                    // events change a count by one, while the sync events set it to the absolute
                    // value in extra.
                    int adapterPosition = event.getCode();
                    items.get(adapterPosition).setLikeCount(
                            items.get(adapterPosition).getLikeCount()+1);
                    adapter.notifyItemChanged(adapterPosition);
                }else if(event.getTag().equals("sync_video_like")){
                    int adapterPosition = event.getCode();
                    int result = event.getExtra();
                    items.get(adapterPosition).setLikeCount(result);
                    adapter.notifyItemChanged(adapterPosition);
                }else if(event.getTag().equals("sync_video_comment")){
                    int adapterPosition = event.getCode();
                    int result = event.getExtra();
                    items.get(adapterPosition).setCommentCount(result);
                    adapter.notifyItemChanged(adapterPosition);
                }else if(event.getTag().equals("update_video_comment")){
                    int adapterPosition = event.getCode();
                    items.get(adapterPosition).setCommentCount(
                            items.get(adapterPosition).getCommentCount()+1);
                    adapter.notifyItemChanged(adapterPosition);
                }else if(event.getTag().equals("video_comment_reduce")){
                    int adapterPosition = event.getCode();
                    items.get(adapterPosition).setCommentCount(
                            items.get(adapterPosition).getCommentCount()-1);
                    adapter.notifyItemChanged(adapterPosition);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the event stream are ignored.
                throwable(throwable);
            }

            public void throwable(Throwable throwable) {

            }
        });
    }

    /**
     * The reply to the dislike report is ignored, and failures are swallowed, so the report is
     * fire-and-forget.
     */
    private class HolgaDataSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            handleResponse((String) o);
        }

        @Override
        protected void onResultError(Exception e) {

        }

        public void handleResponse(String str) {

        }
    }

    private void fetchHolgaData(String uuid, int param) {
        Observable observable = ApiService.getService(context)
                .getHolgadataDis(uuid, "0", channelId, "1", param, LangUtils.getLang(context));
        // Uses a fresh HolgaDataSubscriber, so a reply or error has no effect on the list.
        RetrofitManager.getInstance().load(observable, new HolgaDataSubscriber(), 906, fragmentSubject);
    }


    private void initPlaceholder(){

    }

    private void setupList() {
        setupLayoutManager();
        // A new adapter is built around the shared items list each time, so the adapter and this
        // fragment always see the same list.
        adapter = new VideoAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int itemCount;
            int childCount;
            int firstVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests pause while the list moves and resume once it is idle.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    MkitImageLoader.resumeRequests(context);
                }else{
                    MkitImageLoader.pauseRequests(context);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling toward later items can trigger a page load.
                if (dy > 0) {


                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();


                    // The last child has reached the end when first visible plus child count is at
                    // least the item count. For example, 20 items, 5 children and first visible 15
                    // give 20 >= 20, which triggers a load.
                    if (!loading && (childCount + firstVisiblePosition) >= itemCount) {


                        // Set before the row is added, so later scroll callbacks do not add a
                        // second loading row.
                        loading = true;



                        // placeholder item shown while the next page loads
                        UgcBean item = new UgcBean();

                        // The atype 100 row is what the pull-up result handlers and error handlers
                        // remove from the end.
                        item.setAtype(100);
                        items.add(item);

                        // The insert is notified in a posted runnable, because RecyclerView
                        // rejects adapter change notifications made inside a scroll callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                VideoListFragment.this.adapter.notifyItemInserted(items.size() - 1);
                            }
                        });


                        if(!noMoreData)
                            requestData(1);
                        else
                        requestData(3);

                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // For channelId 49 only, flings faster than 1000 px/s post hide or show title-bar events:
        // downward content flings hide the bar and upward ones show it.
        if(channelId == 49){
            recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    if(velocityY > 1000 && titleBarVisible  ){
                        EventBus.getInstance().post(new Event("hide_title_bar"));
                        titleBarVisible = false;
                    }else if(velocityY < -1000 && !titleBarVisible) {
                        EventBus.getInstance().post(new Event("show_title_bar"));
                        titleBarVisible = true;
                    }
                    // Returning false lets RecyclerView still perform the fling itself.
                    return false;
                }
            });
        }
    }

    private void setupLayoutManager() {
        layoutManager = new RelatedLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter = null;
        }

        // The shared player is released when this fragment is destroyed, whichever page started
        // it.
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {

            PlayerManager.getInstance().release();

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            // Pausing also clears the current player, so onResume resumes only a player set after
            // this pause.
            PlayerManager.getInstance().pause();
            PlayerManager.getInstance().setCurrentPlayer(null);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Routes visibility changes to onVisible and onInvisible and records them in userVisible.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onDestroyView() {
        // Ends the bus subscription, because subscribeEvents adds a new one on the next setup.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        if(refreshSubject != null) {
            refreshSubject.onCompleted();
            refreshSubject = null;
        }
        super.onDestroyView();
    }

    private void setErrorVisibility(int visibility){
        if(refreshButton == null || networkErrorView == null){
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setRefreshing(true);
                    requestData(2);
                }
            });
        }
        // Toggles the network error view that onResultError shows when a failed refresh leaves the
        // list empty.
        networkErrorView.setVisibility(visibility);
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {

        // Forward the configuration change to the active player
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            // The active player is given the change before the fragment's own handling.
            PlayerManager.getInstance().getCurrentPlayer().onConfigurationChanged(configuration);
        }

        super.onConfigurationChanged(configuration);
    }
}
