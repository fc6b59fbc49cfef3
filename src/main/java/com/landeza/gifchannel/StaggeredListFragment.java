/*
 * Shows one category of user posts in a two-column staggered grid, loading lazily the first time
 * the fragment becomes visible, or right away when asked to. Swipe-down, scroll-to-end, bus events
 * and the retry button all call scheduleLoad, which debounces the requested mode into loadPage.
 * loadPage may fetch the user profile first and then sends the list request. HolgaResultSubscriber
 * prepends results for refresh modes and appends them for pull-up, falling back to the local item
 * table. The fields loading, loadMode, refreshType and reachedEnd carry state between the scroll
 * listener, the request and its subscriber, and the views exist only after startLoading inflates
 * the content stub.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.widget.MultiSwipeRefreshLayout;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.greenbean.HolgaUgcResult;
import com.valvato.greenbean.UgcBean;
import com.valvato.greenbean.UgcReviewResult;
import com.valvato.greenbean.UgcUploadBean;
import com.valvato.greenbean.UgcUploadBeanDao;
import com.valvato.greenbean.User;
import com.valvato.nomalbean.ShareInfo;
import com.valvato.nomalbean.UgcItemComments;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UgcItemUser;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class StaggeredListFragment extends BaseFragment {
    private StaggeredListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    @BindView(R.id.stub_content)
    ViewStub viewStub;
    @BindView(R.id.stub_net_error)
    ViewStub stubNetError;

    RecyclerView recyclerView;
    MultiSwipeRefreshLayout refreshLayout;
    TextView notifyView;
    ImageView placeHolderView, postImage;
    LinearLayout networkErrorView;
    ImageView refreshButton;

    /**
     * Overwritten from the "cid" argument in onCreateView; used as the API category, as the match
     * for bus tags and as the filter for cached rows.
     */
    private int categoryId = 800;
    private List<UgcBean> items;

    /**
     * Paging cursor for the cached way-1 rows, taken from the last row of a full 50-row cache
     * page; the next cache query takes ids above this value.
     */
    private long lastId;

    /**
     * Paired with lastId: the next cache query takes only batches below this value.
     */
    private long lastBatch;

    /**
     * Set before each request and cleared when a result or error arrives; while it is true the
     * scroll listener schedules nothing more.
     */
    private boolean loading = false; // 上拉加载更多的状态标记
    private Context context;
    /**
     * Text sent to the API, derived from loadMode in loadPage: pulldown, pullup or autorefresh.
     */
    private String loadType;
    /**
     * "0" when idle; bus events set "1", "2" or "4". The subscriber checks only "4", posting
     * "bottom_refresh_c" after the load ends, and then resets the value to "0".
     */
    private String refreshType = "0";
    /**
     * 0 is pull-down, 1 is pull-up append and 2 is auto refresh; loadPage stores it here so
     * handleResult knows whether to prepend or append.
     */
    private int loadMode; // 刷新的三种类型
    /**
     * Cleared before each list request and set in handleResult, so onCompleted can tell whether
     * the request finished without a result.
     */
    private boolean hasResponded;

    /**
     * started and viewCreated together make startLoading run once per created view, whether
     * forceLoad or onVisible triggers it.
     */
    private boolean started = false;
    private boolean viewCreated = false;

    /**
     * When true, an empty pull-up response falls back to rows from the local item table instead of
     * showing the no-more notice.
     */
    private boolean useCache = false;
    private boolean hasMoreCache = false;
    private String languageTag;
    private Subscription eventSubscription;
    private Unbinder unbinder;
    private boolean forceLoad;
    /**
     * Created lazily in scheduleLoad, then completed and dropped in onDestroyView so a recreated
     * view builds a new pipeline.
     */
    private rx.subjects.PublishSubject<Integer> requestSubject;

    private HolgaUgcItemDao itemDao;
    /**
     * Once true, the scroll listener stops scheduling pull-up loads.
     */
    private boolean reachedEnd = false;
    /**
     * Set when a list request completes without a result; the next onVisible then schedules an
     * auto refresh.
     */
    private boolean pendingRefresh;
    private UgcUploadBeanDao uploadDao;

    @Override
    public void setTitle(String title) {
        // The title is kept as a language tag rather than shown.
        languageTag = title;
    }

    /**
     * Packs the arguments; onCreateView reads back "cid" and "forceLoad".
     */
    public static StaggeredListFragment newInstance(@Nullable int cid, @Nullable String lang, int position, boolean forceLoad) {
        StaggeredListFragment fragment = new StaggeredListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("cid", cid);
        arguments.putString("lang", lang);
        arguments.putInt("index", position);
        arguments.putBoolean("forceLoad", forceLoad);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Expects the Bundle built by newInstance.
        Bundle arguments = getArguments();
        context = getActivity();
        categoryId = arguments.getInt("cid");
        forceLoad = arguments.getBoolean("forceLoad");
        // The list views live in ViewStubs, which are inflated later in bindViews and
        // showNetError.
        return inflater.inflate(R.layout.fragment_ugc_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the two ViewStubs; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        itemDao = DBhelper.getDaoSession(getActivity().getApplicationContext()).getHolgaUgcItemDao();
        viewCreated = true;
        // Loads immediately without waiting for onVisible; forceLoad is cleared so this happens
        // once.
        if(forceLoad){
            startLoading();
            started = true;
            forceLoad = false;
        }
    }

    @Override
    protected void onVisible() {
        // The first visibility after view creation builds and loads the list. Clearing viewCreated
        // sends later visibility to the else branch, where a request that ended without a result
        // is retried.
        if (viewCreated && !started) {
            startLoading();
            viewCreated = false;
            started = true;
        } else if (pendingRefresh) {
            pendingRefresh = false;
            scheduleLoad(2);
        }
    }

    /**
     * Order matters: the stub must be inflated before the recycler and refresh layout are set up,
     * and the spinner is shown before the first page is scheduled.
     */
    private void startLoading() {
        subscribeEvents();
        bindViews();
        items = new ArrayList<>();
        setupRecycler();
        setupRefresh();
        refreshLayout.setRefreshing(true);
        loadFirstPage();
        uploadDao=DBhelper.getDaoSession(context).getUgcUploadBeanDao();
    }

    private void bindViews() {
        // A ViewStub can be inflated once; a second inflate throws IllegalStateException, so the
        // started flag must keep this from running twice for the same view.
        View inflate = viewStub.inflate();
        refreshLayout = inflate.findViewById(R.id.refreshlayout);
        recyclerView = inflate.findViewById(R.id.recyclerview);
        placeHolderView = inflate.findViewById(R.id.placeHolder);
        notifyView = inflate.findViewById(R.id.notify_view_text);
        postImage = inflate.findViewById(R.id.img_post);
        postImage.setVisibility(View.GONE);
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.main, R.color.main, R.color.main);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-down schedules a pull-down load (mode 0).
                scheduleLoad(0);
            }
        });
    }

    private void subscribeEvents() {
        // Receives every Event on the bus and dispatches on its tag; the Subscription is kept so
        // onDestroyView can end it.
        eventSubscription = EventBus.getInstance().observe(Event.class).
                subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aObject) {
                        // In RxJava an exception thrown in onNext would end the subscription, so
                        // handler failures such as a code outside the list's range are logged
                        // instead.
                        try {
                            handleEvent((Event) aObject);
                        } catch (RuntimeException e) {
                            Log.w("ugc_debug", "event handling failed", e);
                        }
                    }

                    public void handleEvent(Event event) {
                        // The bare category id as a tag, for example "800", triggers a pull-down
                        // refresh scrolled to the top with refreshType "2".
                        if (event.getTag().equals(categoryId + "")) {
                            refreshLayout.setRefreshing(true);
                            refreshType = "2";
                            scheduleLoad(0);
                            recyclerView.scrollToPosition(0);
                        } else if (event.getTag().equals("bottom_refresh")) {
                            // Acted on only while this fragment is the one shown and the code is
                            // 1; refreshType "4" makes the load post "bottom_refresh_c" when it
                            // finishes.
                            if (getUserVisibleHint() && event.getCode() == 1) {
                                refreshLayout.setRefreshing(true);
                                refreshType = "4";
                                scheduleLoad(0);
                                recyclerView.scrollToPosition(0);
                            }
                        } else if (event.getTag().equals("tab_refresh" + categoryId)) {
                            refreshLayout.setRefreshing(true);
                            refreshType = "1";
                            scheduleLoad(0);
                            recyclerView.scrollToPosition(0);
                        } else if (event.getTag().equals("update_like")) {
                            // The event code is the item's position in items, and the like count
                            // goes up by one.
                            int code = event.getCode();
                            items.get(code).setLikeCount(items.get(code).getLikeCount() + 1);
                            adapter.notifyItemChanged(code);
                        } else if (event.getTag().equals("update_likeCount")) {
                            int code = event.getCode();
                            // The extra carries the absolute count rather than a delta.
                            int like = event.getExtra();
                            items.get(code).setLikeCount(like);
                            adapter.notifyItemChanged(code);
                        } else if (event.getTag().equals("update_downCount")) {
                            Log.d("ugc_debug", "update_downCount");
                            int code = event.getCode();
                            int dislike = event.getExtra();
                            items.get(code).setDownCount(dislike);
                            adapter.notifyItemChanged(code);
                        } else if (event.getTag().equals("update_shareCountFacebook")) {
                            Log.d("ugc_debug", "update_shareFaceBookCount");
                            int code = event.getCode();
                            int share = event.getExtra();
                            // Rebuilds ShareInfo with the new Facebook count and keeps the
                            // WhatsApp count.
                            items.get(code).setShareInfo(new ShareInfo(share, items.get(code).getShareInfo().getShareCountWhatsApp()));
                            adapter.notifyItemChanged(code);
                        } else if (event.getTag().equals("update_shareCountWhatsApp")) {
                            Log.d("ugc_debug", "update_shareWhatsAppCount");
                            int code = event.getCode();
                            int share = event.getExtra();
                            items.get(code).setShareInfo(new ShareInfo(items.get(code).getShareInfo().getShareCountFacebook(), share));
                            adapter.notifyItemChanged(code);
                        } else if (event.getTag().equals("show_item_dislike")) {
                            // The uuid, atype and source id are read before the item is removed;
                            // the dislike goes to the server, and the cached rows with that uuid
                            // are deleted so they cannot return from the cache.
                            int code = event.getCode();
                            String uuid = items.get(code).getUuid();
                            loadDislike(uuid,items.get(code).getAtype()+"",items.get(code).getSourceId());
                            List<HolgaUgcItem> toDelItems = itemDao.queryBuilder().where(HolgaUgcItemDao.Properties.Uuid.eq(uuid)).list();
                            for (HolgaUgcItem aToDelItem : toDelItems) {
                                itemDao.delete(aToDelItem);
                            }
                            items.remove(code);
                            adapter.notifyItemRemoved(code);
                            // Refreshes positions after the removed one; with 10 items and code 3
                            // the list drops to 9 and the call covers 8 items from position 3.
                            adapter.notifyItemRangeChanged(code, items.size() - 1);
                        } else if(event.getTag().equals("upload_insert_item")){
                            // The event time is the key of the upload record, and the message
                            // carries the uuid the server assigned.
                            long key = event.getTime();
                            String uuidFromJson = event.getMessage();
                            insertUploadedItem(uuidFromJson,key);
                        } else if (event.getTag().equals("delete_self_ugc_article")) {
                            // Same flow as a dislike, but it sends a delete request for the user's
                            // own post before dropping the cached rows and the list entry.
                            int code = event.getCode();
                            String uuid = items.get(code).getUuid();
                            deleteArticle(uuid,items.get(code).getAtype()+"",items.get(code).getSourceId());
                            List<HolgaUgcItem> toDelItems = itemDao.queryBuilder().where(HolgaUgcItemDao.Properties.Uuid.eq(uuid)).list();
                            for (HolgaUgcItem aToDelItem : toDelItems) {
                                itemDao.delete(aToDelItem);
                            }
                            items.remove(code);
                            adapter.notifyItemRemoved(code);
                            adapter.notifyItemRangeChanged(code, items.size() + 1 - code);
                        } else if (event.getTag().equals("back_to_top")) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable aThrowable) {
                        // An error from the bus stream ends this subscription; handleError takes
                        // no action on it.
                        handleError(aThrowable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                });
    }

    private void setupRecycler() {
        items = new ArrayList<>();
        // Two vertical columns; the size-2 array in onScrolled matches this span count.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // The adapter gets this fragment and the layout manager along with the list.
        adapter = new StaggeredListAdapter(items, getActivity(), categoryId, this ,layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleCount, totalCount, lastVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a pull-up load.
                if (dy > 0) {
                    //check for scroll down
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    int[] firstVisibleItems = new int[2];
                    // Fills one first-visible position per span; only span 0 is used below.
                    layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                    int firstVisible = firstVisibleItems[0];
                    int itemCount = firstVisibleItems[1];
                    lastVisible = firstVisible;
                    // Loads more when the visible child count plus the first visible position
                    // reaches four short of the total; with 6 children, first visible 12 and 20
                    // items, 18 >= 16 triggers it.
                    if (!loading && visibleCount + lastVisible >= totalCount - 4) {
                        // loading is set before scheduling so further scroll events during the 200
                        // ms debounce do not queue more requests; it is set even when reachedEnd
                        // blocks the load.
                        loading = true;
                        if(!reachedEnd) scheduleLoad(1);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state closes the adapter's dislike popup.
                adapter.dismissDisLike();
                // Image requests are paused while dragging or flinging and resumed once the list
                // is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MkitImageLoader.resumeRequests(context);
                } else {
                    MkitImageLoader.pauseRequests(context);
                }
            }
        });
    }

    /**
     * Turns cached rows into UgcBean objects and appends them to items. Author, images, covers and
     * comments are stored as JSON text and skipped when empty or the literal "null". One try
     * covers all four, so a JSONException drops the remaining nested fields of that row, but the
     * row is still added with its plain fields.
     */
    private void convertItems(List<HolgaUgcItem> dataPackages) {
        for (int i = 0; i < dataPackages.size(); i++) {
            UgcBean article = new UgcBean();
            article.setUuid(dataPackages.get(i).getUuid());
            article.setContent(dataPackages.get(i).getContent());
            article.setPlayUrl(dataPackages.get(i).getPlayUrl());
            try {
                // The author object must have nickname, avatar and uid; a missing key throws
                // JSONException.
                if (!TextUtils.isEmpty(dataPackages.get(i).getAuthor()) && !dataPackages.get(i).getAuthor().equals("null")) {
                    JSONObject jsonObject_auhtor = new JSONObject(dataPackages.get(i).getAuthor());
                    String nick = jsonObject_auhtor.getString("nickname");
                    String avatar = jsonObject_auhtor.getString("avatar");
                    String uid = jsonObject_auhtor.getString("uid");
                    article.setAuthor(new UgcItemUser(nick, avatar, uid));
                }
                if (!TextUtils.isEmpty(dataPackages.get(i).getImages()) && !dataPackages.get(i).getImages().equals("null")) {
                    JSONArray jsonArray_image = new JSONArray(dataPackages.get(i).getImages());

                    List<UgcItemImages> images = new ArrayList<>();
                    for (int k = 0; k < jsonArray_image.length(); k++) {
                        // Each element must be a JSON object; any other type throws
                        // ClassCastException, which this catch does not handle.
                        JSONObject image = (JSONObject) jsonArray_image.get(k);
                        int w = image.getInt("w");
                        int h = image.getInt("h");
                        int s = image.getInt("s");
                        String url = image.getString("url");
                        images.add(new UgcItemImages(w, h, s, url));
                    }
                    article.setImages(images);
                }
                if (!TextUtils.isEmpty(dataPackages.get(i).getCovers()) && !dataPackages.get(i).getCovers().equals("null")) {
                    JSONArray jsonArray_covers = new JSONArray(dataPackages.get(i).getCovers());
                    List<UgcItemImages> covers = new ArrayList<>();
                    for (int k = 0; k < jsonArray_covers.length(); k++) {
                        JSONObject cover = (JSONObject) jsonArray_covers.get(k);
                        int w = cover.getInt("w");
                        int h = cover.getInt("h");
                        int s = cover.getInt("s");
                        String url = cover.getString("url");
                        covers.add(new UgcItemImages(w, h, s, url));
                    }
                    article.setCovers(covers);
                }
                if (!TextUtils.isEmpty(dataPackages.get(i).getComments()) && !dataPackages.get(i).getComments().equals("null")) {
                    JSONArray jsonArray_comments = new JSONArray(dataPackages.get(i).getComments());
                    List<UgcItemComments> comments = new ArrayList<>();
                    for (int k = 0; k < jsonArray_comments.length(); k++) {
                        JSONObject comment = (JSONObject) jsonArray_comments.get(k);
                        int reply_count = comment.getInt("reply_count");
                        int digg_count = comment.getInt("digg_count");
                        long add_time = comment.getLong("add_time");
                        String cmt = comment.getString("comment");
                        String cmt_id = comment.getString("cid");
                        // Each comment carries a nested user object with the same three keys as
                        // the author.
                        JSONObject jsonObject_commented_user = comment.getJSONObject("user");
                        String nick_commented_user = jsonObject_commented_user.getString("nickname");
                        String avatar_commented_user = jsonObject_commented_user.getString("avatar");
                        String uid_commented_user = jsonObject_commented_user.getString("uid");
                        UgcItemUser user = new UgcItemUser(nick_commented_user, avatar_commented_user, uid_commented_user);
                        comments.add(new UgcItemComments(cmt, cmt_id, add_time, reply_count, digg_count, user));
                    }
                    article.setComments(comments);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The cid comes from the current category, not from the cached row.
            article.setCid(categoryId+"");
            article.setAddTime(dataPackages.get(i).getAddTime());
            article.setAtype(dataPackages.get(i).getAtype());
            article.setLikeCount(dataPackages.get(i).getLikeCount());
            article.setDislikeCount(dataPackages.get(i).getDislikeCount());
            article.setCommentCount(dataPackages.get(i).getCommentCount());
            article.setRecommendCount(dataPackages.get(i).getRecommendCount());
            article.setReadCount(dataPackages.get(i).getReadCount());
            article.setStrategyId(dataPackages.get(i).getStrategyId());
            items.add(article);
        }
    }

    private void loadFirstPage() {
        // The first page uses auto refresh mode.
        scheduleLoad(2);
    }

    /**
     * Requests closer than 200 ms collapse into the last one; scheduleLoad(2) then scheduleLoad(1)
     * 100 ms apart runs only loadPage(1), 200 ms after the second. debounce emits on RxJava's
     * computation scheduler, so loadPage runs off the main thread.
     */
    private void scheduleLoad(int loadMode) {
        if (requestSubject == null) {
            requestSubject = rx.subjects.PublishSubject.create();
            requestSubject
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer aInteger) {
                            handleLoad(aInteger);
                        }

                        public void handleLoad(Integer loadMode) {
                            loadPage(loadMode);
                        }
                    });
        }
        requestSubject.onNext(loadMode);
    }

    /**
     * A mode outside 0 to 2 keeps the previous loadType.
     */
    private void loadPage(int loadMode) {
        this.loadMode = loadMode;
        if (loadMode == 0) {
            loadType = "pulldown";
        } else if (loadMode == 1) {
            loadType = "pullup";
        } else if (loadMode == 2) {
            loadType = "autorefresh";
        }
        // For refresh modes, when the uid from CheckUtils.checkUID contains "temp", the user
        // profile is fetched first, and saveUser then calls loadPage(2).
        if ((loadMode == 2 || loadMode == 0) && CheckUtils.checkUID(context).contains("temp")) {
            loadUserInfo();
            // Set after loadUserInfo, whose guard sends the profile request only when loading was
            // false; setting it first would block the request.
            loading = true;
        } else {
            loading = true;
            hasResponded = false;
            // Sends the fixed client and content type, the load type, the category and the current
            // language.
            Observable<HolgaUgcResult> holgaUgcData = ApiService.getService(context).getHolgaUgcData("mobile-client", "article", loadType, categoryId, LangUtils.getLang(context));
            RetrofitManager.getInstance().load(holgaUgcData, new HolgaResultSubscriber(), 904, fragmentSubject);
        }


    }

    private void loadUserInfo() {
        // Skips the request while another load is in flight.
        if (!loading) {
            Observable<User> userInfo = ApiService.getService(context).getUserInfo(LangUtils.getLang(context));
            RetrofitManager.getInstance().load(userInfo, new UserInfoSubscriber(), 906, fragmentSubject);
        }
    }

    private void loadDislike(String article_id,String atype,int sourceId) {
        Observable<String> dis = ApiService.getService(context).getHolgadataDis(article_id, "0", categoryId, atype, sourceId, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(dis, new StringSubscriber(), 906, fragmentSubject);
    }

    private void deleteArticle(String article_uuid,String atype,int sourceId) {
        // The response goes to ReviewSubscriber, whose handlers take no action.
        Observable<UgcReviewResult> dis = ApiService.getService(context).deleteUgcArticle(article_uuid,  LangUtils.getLang(context),atype,sourceId);
        RetrofitManager.getInstance().load(dis, new ReviewSubscriber(), 906, fragmentSubject);
    }

    private class ReviewSubscriber extends DefaultSubscriber<UgcReviewResult> {
        @Override
        public void onNext(UgcReviewResult ugcReviewResult) {
            handleReview(ugcReviewResult);
        }

        public void handleReview(UgcReviewResult ugcReviewResult) {
        }

        @Override
        protected void onResultError(Exception e) {
        }
    }
    /**
     * Saves the profile to shared preferences and then loads the page; on error it only clears
     * loading so a later request can go through.
     */
    private class UserInfoSubscriber extends DefaultSubscriber<User> {
        @Override
        public void onNext(User o) {
            saveUser(o);
        }

        @Override
        public void onResultError(Exception e) {
            loading = false;
        }

        public void saveUser(User user) {
            loading = false;
            if (user != null) {
                // The uid is stored only if it is non-empty; the other fields are saved as
                // received.
                if (!TextUtils.isEmpty(user.uid)) {
                    SharedPrefUtil.saveString(context, "uid", user.uid);
                }
                SharedPrefUtil.saveString(context, "nickname", user.nickname);
                SharedPrefUtil.saveString(context, "avatar", user.avatar);
                SharedPrefUtil.saveString(context, "utype", user.utype);
                SharedPrefUtil.saveString(context, "pid", user.pid);
                // Reloads the device id from preferences, with a fixed fallback.
                Constant.DID=SharedPrefUtil.getString(context,"did","1234567");
                // Calls loadPage directly with mode 2, bypassing the debounce and whichever mode
                // first triggered the profile fetch.
                loadPage(2);
            }
        }

    }

    private class HolgaResultSubscriber extends DefaultSubscriber<HolgaUgcResult> {
        @Override
        public void onNext(HolgaUgcResult options) {
            handleResult(options);
        }

        @Override
        public void onCompleted() {
            // onCompleted without a prior handleResult marks the fragment for a retry on the next
            // onVisible.
            if(!hasResponded) pendingRefresh=true;
        }

        @Override
        protected void onResultError(Exception e) {
            // Views are touched only while the fragment is attached.
            if (getActivity() != null && isAdded()) {
                if (refreshLayout.isRefreshing()) {
                    showNotice(2, getResources().getString(R.string.nonet));
                    // Hides the error panel if the list still has items, and shows it over an
                    // empty list.
                    if (items.size() > 0) {
                        placeHolderView.setVisibility(View.GONE);
                        showNetError(View.GONE);
                    } else {
                        placeHolderView.setVisibility(View.GONE);
                        showNetError(View.VISIBLE);
                    }
                    loading = false;
                    refreshLayout.setRefreshing(false);
                }
                if (TextUtils.equals(refreshType, "4")) {
                    EventBus.getInstance().post(new Event("bottom_refresh_c"));
                }
            }
            // Cleared even when detached, so a later load is not blocked.
            loading = false;
            refreshType = "0";
        }

        public void handleResult(HolgaUgcResult holgaUgcResult) {
            hasResponded=true;
            // Drops the result once the fragment is detached, but clears loading first.
            if (getActivity() == null || !isAdded()) {
                loading = false;
                return;
            }
            if (loadMode == 0 || loadMode == 2) {
                Log.i("goingway", "0");
                if (holgaUgcResult != null && holgaUgcResult.data != null && holgaUgcResult.data.ugcBean != null && holgaUgcResult.data.ugcBean.size() > 0 ) {
                    placeHolderView.setVisibility(View.GONE);
                    List<UgcBean> listPage = holgaUgcResult.data.ugcBean;
                    // New items go on top. They are stamped after insertion, and since addAll adds
                    // the same objects, the stamps show in items.
                    items.addAll(0, listPage);
                    adapter.notifyItemRangeInserted(0, listPage.size());
                    // Global counter; each non-empty refresh page gets the next batch number and
                    // way 1.
                    Constant.batch++;
                    for (int i = 0; i < listPage.size(); i++) {
                        listPage.get(i).setWay(1);
                        listPage.get(i).setCid(categoryId + "");
                        listPage.get(i).setBatch(Constant.batch);
                    }
                    // Type 0 shows the count through the update pattern string.
                    showNotice(0, listPage.size() + "");
                } else {
                    showNotice(1, getResources().getString(R.string.nomore_video));
                }
            } else if (loadMode == 1) {
                Log.i("goingway", "1");
                placeHolderView.setVisibility(View.GONE);
                // Pull-up pages are appended at the old end and stamped way 0 with no batch.
                if (holgaUgcResult != null && holgaUgcResult.data != null && holgaUgcResult.data.ugcBean != null && holgaUgcResult.data.ugcBean.size() > 0) {
                    Log.i("goingway", "2");
                    int positionStart = items.size();
                    List<UgcBean> listPage = holgaUgcResult.data.ugcBean;
                    items.addAll(listPage);
                    adapter.notifyItemRangeInserted(positionStart, listPage.size());
                    for (int i = 0; i < listPage.size(); i++) {
                        listPage.get(i).setWay(0);
                        listPage.get(i).setCid(categoryId + "");
                    }
                } else {
                    if (useCache) {
                        int positionStart = items.size();
                        // Takes way-1 rows of this category and language, with batch below
                        // lastBatch and id above lastId, newest batch first and ids ascending, at
                        // most 50.
                        if (hasMoreCache) {
                            List<HolgaUgcItem> list = itemDao.queryBuilder().where(HolgaUgcItemDao.Properties.Cid
                                    .eq(categoryId), HolgaUgcItemDao.Properties.Way.eq(1), HolgaUgcItemDao
                                    .Properties.Lang.eq(LangUtils.getLang(context)), HolgaUgcItemDao.Properties
                                    .Batch.lt(lastBatch), HolgaUgcItemDao.Properties.Id.gt(lastId)).orderDesc
                                    (HolgaUgcItemDao.Properties.Batch).orderAsc(HolgaUgcItemDao.Properties.Id).limit
                                    (50).list();
                            if (list.size() == 0) {
                                hasMoreCache = false;
                            } else {
                                convertItems(list);
                                adapter.notifyItemRangeChanged(positionStart, list.size());
                                useCache = true;
                                // A full page of 50 may mean more rows, so the cursor moves to its
                                // last row; if that row has id 120 and batch 7, the next query
                                // asks for batch < 7 and id > 120.
                                if (list.size() < 50) {
                                    hasMoreCache = false;
                                } else {
                                    hasMoreCache = true;
                                    lastId = list.get(list.size() - 1).getId();
                                    lastBatch = list.get(list.size() - 1).getBatch();
                                }
                            }
                        } else {
                            // With no more way-1 rows, takes up to 100 way-0 rows in id order;
                            // caching then stops and the end is marked.
                            List<HolgaUgcItem> list = itemDao.queryBuilder().where(HolgaUgcItemDao.Properties.Cid
                                    .eq(categoryId), HolgaUgcItemDao.Properties.Way.eq(0), HolgaUgcItemDao
                                    .Properties.Lang.eq(LangUtils.getLang(context)))
                                    .orderAsc(HolgaUgcItemDao.Properties.Id).limit(100).list();
                            if (list.size() > 0) {
                                convertItems(list);
                                adapter.notifyItemRangeChanged(positionStart, list.size());
                            }
                            useCache = false;
                            reachedEnd=true;
                        }
                    } else {
                        // Without cache fallback, an empty pull-up page ends paging for this view.
                        Log.i("goingway", "4");
                        showNotice(1, getResources().getString(R.string.nomore_video));
                        reachedEnd=true;
                    }
                }
            }
            // Common tail for both branches: clears the error panel and the spinner.
            loading = false;
            showNetError(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (TextUtils.equals(refreshType, "4")) {
                EventBus.getInstance().post(new Event("bottom_refresh_c"));
            }
            refreshType = "0";
        }
    }

    /**
     * Shows the message, waits 500 ms, then slides it up by its own height over 500 ms and hides
     * it. Type 0 parses data as an integer, so it needs a numeric string.
     */
    private void showNotice(final int type, String data) {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, -1f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notifyView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        notifyView.setVisibility(View.VISIBLE);
        if (type == 0) {
            notifyView.setText(String.format(getString(R.string.ss_pattern_update_video), Integer.valueOf(data)));
        } else {
            notifyView.setText(data);
        }
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyView != null) {
                    notifyView.startAnimation(animation);
                }
            }
        }, 500);

    }

    private class StringSubscriber extends DefaultSubscriber<String>{

        @Override
        public void onNext(String s) {
            handleString(s);
        }

        @Override
        protected void onResultError(Exception e) {

        }

        public void handleString(String s) {
        }
    }
    /**
     * Builds a list entry for a post the user just uploaded, keyed by the upload record's time and
     * given the uuid from the server. An empty uuid skips it, and a time with no matching record
     * throws IndexOutOfBoundsException on get(0).
     */
    private void insertUploadedItem(String jsonFromServer, long timeKey){
        if(!TextUtils.isEmpty(jsonFromServer)) {
            List<UgcUploadBean> uploadBeans = uploadDao.queryBuilder().where(UgcUploadBeanDao.Properties.TimeKey.eq(timeKey)).list();
            UgcUploadBean bean = uploadBeans.get(0);
            int type = bean.getType();
            UgcBean newItem = new UgcBean();
            // With a cover, the entry gets the local video path and one cover whose width and
            // height are read from the image file, with size 0.
            if (bean.getCover() != null) {
                newItem.setPlayUrl(bean.getVideo());
                List<UgcItemImages> coverList = new ArrayList<>();
                String imagePath=bean.getCover();
                int[] ints = ImageFileUtil.getImageSize(imagePath);
                int w=ints[0];
                int h=ints[1];
                coverList.add(new UgcItemImages(w, h, 0, imagePath));
                newItem.setCovers(coverList);
            }
            newItem.setUuid(jsonFromServer);
            newItem.setContent(bean.getContent());
            // The author comes from the profile saved by saveUser, with empty strings as defaults.
            newItem.setAuthor(new UgcItemUser(SharedPrefUtil.getString(context, "nickname", ""), SharedPrefUtil.getString(context, "avatar", ""), SharedPrefUtil.getString(context, "uid", "")));
            newItem.setAtype(type);
            newItem.setLikeCount(0);
            newItem.setAddTime(System.currentTimeMillis());
            newItem.setCid(categoryId+"");
            newItem.setDislikeCount(0);
            newItem.setCommentCount(0);
            newItem.setRecommendCount(0);
            newItem.setReadCount(1);
            newItem.setSourceId(1);
            // Shown at the top and scrolled into view.
            items.add(0, newItem);
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops bus handlers from touching views that are about to be released.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        if (requestSubject != null) {
            // Completing the subject ends the debounce pipeline; nulling it lets the next
            // scheduleLoad build a new one.
            requestSubject.onCompleted();
            requestSubject = null;
        }
        // Lets onVisible start loading again after onViewCreated sets viewCreated for a new view.
        started = false;
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "===========================" + StaggeredListFragment.class.getName());
        // Marks the start of this page for analytics; onPause marks its end.
        com.umeng.analytics.MobclickAgent.onPageStart(StaggeredListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees Glide's in-memory image cache while the page is paused.
        Glide.get(getActivity()).clearMemory();
        com.umeng.analytics.MobclickAgent.onPageEnd(StaggeredListFragment.class.getSimpleName());
    }

    /**
     * Inflates the error stub on first use and wires its retry button to show the spinner and
     * schedule an auto refresh (mode 2); later calls only set the visibility.
     */
    private void showNetError(int type) {
        if (refreshButton == null || networkErrorView == null) {
            View inflate = stubNetError.inflate();
            networkErrorView = inflate.findViewById(R.id.network_error);
            refreshButton = inflate.findViewById(R.id.refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setRefreshing(true);
                    scheduleLoad(2);
                }
            });
        }
        networkErrorView.setVisibility(type);
    }
}
