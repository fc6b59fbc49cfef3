/*
 * Shows one channel's feed of user posts in a swipe-to-refresh list, and lets the user post a
 * photo or video after signing in. The list is filled first from the local cache and then from the
 * network. Setup runs once per view through initFragmentData, either from onViewCreated when
 * forceLoad is set or from the first onVisible. It inflates the stubbed layout, builds the
 * adapter, reads up to 30 cached rows and then asks for an automatic refresh. Every load request
 * passes through scheduleLoad's debounced subject to loadFromNetwork, and HolgaSubscriber merges
 * the answer into ugcList, writes it back to the cache, and clears loading and the spinner. Tagged
 * events on the shared EventBus change counts, remove items and track uploads shown in the
 * adapter's header row, while the login helpers and onActivityResult finish sign-in and open the
 * capture screen the user asked for.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.login.FacebookLogin;
import com.lanlevio.common.login.GoogleLogin;
import com.lanlevio.common.login.LoginOptionsDialog;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.upload.UploadService;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.MultiSwipeRefreshLayout;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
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
import com.valvato.greenbean.award.UserBean;
import com.valvato.nomalbean.UgcItemComments;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UgcItemUser;
import com.valvato.nomalbean.UgcPostStatusItem;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.cjt2325.cameralibrary.model.MessageEvent;
import com.cjt2325.cameralibrary.ui.TakeAVideoActivity;
import com.cjt2325.cameralibrary.ui.TakeApicturePreActivty;
import com.facebook.CallbackManager;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alrevo.EditPostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mkit.player.controller.PlayerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UgcListFragment extends BaseFragment {

    /**
     * Load directions passed through scheduleLoad to loadFromNetwork. Each one picks the mode
     * string sent to the server and decides how handleResult merges the answer: REQUEST_REFRESH
     * and REQUEST_AUTOREFRESH prepend new items, and REQUEST_PULLUP appends them after removing
     * the loading footer.
     */
    public static final int REQUEST_REFRESH = 0;
    public static final int REQUEST_PULLUP = 1;
    private static final int REQUEST_AUTOREFRESH = 2;
    ImageView refreshButton;
    ImageView postImage;
    RelativeLayout cameraLayout;
    ImageView photoButton;
    ImageView videoButton;
    /**
     * Login helpers created in initFragmentData. onActivityResult hands sign-in results to
     * googleLogin and phoneLogin only after googleLogin exists, so a page that was never set up
     * ignores them.
     */
    public GoogleLogin googleLogin;
    public FacebookLogin facebookLogin;
    public PhoneNumLogin phoneLogin;
    private CallbackManager callbackManager;
    /**
     * Capture action ("take_photo" or "take_video") chosen before the login dialog opened. The
     * login success listeners pass it to registerUser, so the chosen capture screen opens once
     * registration succeeds.
     */
    private String pendingAction;
    /**
     * Assigned only in addUploadHeader. insertUploadedItem queries it, so the upload header must
     * be set up before any "upload_complete" event is handled.
     */
    private UgcUploadBeanDao uploadBeanDao;
    private HolgaUgcItemDao ugcItemDao;
    private Context context;
    /**
     * Channel id. The default is replaced by the "cid" argument in onCreateView. The id is sent
     * with every request, written into every cached row and matched by every cache query, and
     * event tags include it so that events for other channels are ignored.
     */
    private int cid = 701;
    private UgcListAdapter adapter;
    /**
     * True while a network load is outstanding. onScrolled won't start another pull-up while it is
     * set, and handleResult and onResultError clear it again.
     */
    private boolean loading = false;
    /**
     * Tag for the refresh in progress, set by the refresh events. After a result or an error, the
     * value "4" makes the fragment post "bottom_refresh_c", and in every case the tag goes back to
     * "0".
     */
    private String refreshType = "0";
    /**
     * Debounced channel into loadFromNetwork. scheduleLoad creates it on first use, and
     * onDestroyView completes and drops it.
     */
    private rx.subjects.PublishSubject<Integer> loadSubject;
    private Subscription eventSubscription;
    private Unbinder unbinder;
    LinearLayout networkErrorView;
    ImageView placeHolder;
    TextView notifyView;
    @BindView(R.id.stub_ugc)
    ViewStub viewStub;
    @BindView(R.id.stub_net_error)
    ViewStub stubNetError;
    RecyclerView recyclerView;
    MultiSwipeRefreshLayout refreshLayout;
    private RelatedLinearLayoutManager layoutManager;
    private List<UgcBean> ugcList;
    /**
     * Lifecycle flags. forceLoad starts setup in onViewCreated, viewReady marks a view that exists
     * but is not yet initialized, and dataLoaded stops initFragmentData from running twice for one
     * view.
     */
    private boolean forceLoad;
    private boolean dataLoaded = false;
    private boolean viewReady = false;
    /**
     * hasResponded is cleared at every request and set by handleResult. pendingLoad records a
     * request that completed without any result, so that onVisible can retry it.
     */
    private boolean hasResponded;
    private boolean pendingLoad;
    /**
     * Direction and mode string of the latest request. HolgaSubscriber reads loadDirection when
     * the answer arrives, to choose between the prepend and append paths.
     */
    private int loadDirection;
    private String loadMode;
    private Subscription postSubscription;
    private Subscription hideSubscription;
    /**
     * Local paging state used by pull-ups once the network has nothing more. hasLocalData says
     * cached rows may remain, and hasMoreLocal says the last page of way-1 rows was full.
     * lastItemId and lastBatch mark the last row read, so the next query starts right after it.
     */
    private boolean hasLocalData = false;
    private boolean hasMoreLocal = false;
    private long lastItemId;
    private long lastBatch;
    /**
     * Set once neither the network nor the cache has more items. From then on onScrolled adds no
     * footer and schedules no pull-up for this view.
     */
    private boolean noMore = false;
    /**
     * Bookkeeping for marker beans flagged with setOtheritem(1). otherItemAdded and headerSize
     * describe the block the last pulldown refresh prepended: its articles plus one marker.
     * otherItemInserted and otherItemPosition describe a marker placed in front of cached rows
     * during a pull-up.
     */
    private boolean otherItemAdded = false;
    private boolean otherItemInserted = false;
    private int headerSize = 0;
    private int otherItemPosition = 0;

    /**
     * Packs the two arguments that onCreateView reads back into cid and forceLoad.
     */
    public static UgcListFragment newInstance(int cid, boolean forceLoad) {
        UgcListFragment fragment = new UgcListFragment();
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        args.putBoolean("forceLoad", forceLoad);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only reads the arguments and inflates the layout. The stubs are bound in onViewCreated, and
     * the stubbed list content waits for initFragmentData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        context = getActivity();
        cid = arguments.getInt("cid");
        forceLoad = arguments.getBoolean("forceLoad");
        // setup the layout of this fragment
        View view = inflater.inflate(R.layout.fragment_ugc_list, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Listens for capture results and hide requests on the shared EventBus. Both subscriptions are
     * kept in fields so that onDestroyView can end them with the view.
     */
    private void subscribePostEvents() {
        postSubscription = EventBus.getInstance()
                .observe(CaptureResult.class)
                .subscribe(new Action1<CaptureResult>() {
                    @Override
                    public void call(CaptureResult captureResult) {
                        // Each capture result opens the post editor for this channel, with a
                        // single space as the initial text argument.
                        EditPostActivity.start(getActivity(), captureResult, " ", cid);

                    }
                });
        hideSubscription = EventBus.getInstance()
                .observe(MessageEvent.class)
                .subscribe(new Action1<MessageEvent>() {
                    @Override
                    public void call(MessageEvent messageEvent) {
                        // Only the exact message "View.GONE" hides the camera menu, and only while
                        // the menu is on screen.
                        if ("View.GONE".equals(messageEvent.getMessage()))
                            if ((cameraLayout != null) && (cameraLayout.isShown())) {
                                cameraLayout.setVisibility(View.GONE);
                            }
                    }
                });
    }

    /**
     * Binds the two stubs and fetches the cache DAO before any load can query it, then marks the
     * view ready for onVisible.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife binds only the two ViewStubs. Every other widget is looked up in bindViews
        // after the list stub has been inflated.
        unbinder = ButterKnife.bind(this, view);
        ugcItemDao = DBhelper.getDaoSession(getActivity().getApplicationContext()).getHolgaUgcItemDao();
        viewReady = true;
        // A forced load starts as soon as the view exists. Otherwise the data waits until
        // onVisible, and dataLoaded makes sure initFragmentData runs once per view.
        if (forceLoad) {
            initFragmentData();
            dataLoaded = true;
            forceLoad = false;
        }
    }

    /**
     * Runs the deferred setup the first time a view that wasn't force-loaded becomes visible.
     * viewReady is then cleared, so later calls go to the retry branch. Example: a request whose
     * subscriber completed without onNext leaves pendingLoad true, and the next onVisible
     * schedules REQUEST_AUTOREFRESH.
     */
    @Override
    protected void onVisible() {
        if (viewReady && !dataLoaded) {
            initFragmentData();
            viewReady = false;
            dataLoaded = true;
        } else if (pendingLoad) {
            // an earlier load finished without a result, try again
            pendingLoad = false;
            scheduleLoad(REQUEST_AUTOREFRESH);
        }
    }

    /**
     * The order of these calls matters. bindViews inflates the stub that placeHolder,
     * refreshLayout and recyclerView come from, and setupRecyclerView creates the adapter that
     * loadLocalData notifies and initUploadHeader adds its header to. The spinner is turned on
     * before loading, so the result handlers find it running and can show their hint.
     */
    private void initFragmentData() {
        // initialize and subscribe necessary components and data structure
        subscribeRefreshEvents();

        bindViews();

        // The three login helpers are built here once per view. showLoginOptions starts them, and
        // onActivityResult forwards their results.
        setupGoogleLogin();
        //Instantiate FaceBook login
        setupFacebookLogin();
        // Instantiate phone number login
        setupPhoneLogin();

        ugcList = new ArrayList<>();
        // setup view
        placeHolder.setImageResource(R.mipmap.backholder);

        subscribePostEvents();
        setupRecyclerView();
        setupSwipeRefresh();

        refreshLayout.setRefreshing(true);
        // load data
        loadLocalData();
        initUploadHeader();
    }

    // (re) bind the necessary widgets
    private void bindViews() {

        // A ViewStub can be inflated only once, so this runs only through initFragmentData, which
        // the dataLoaded flag limits to a single call per view.
        View inflatedView = viewStub.inflate();

        refreshLayout = (MultiSwipeRefreshLayout) inflatedView.findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.recyclerview);
        placeHolder = (ImageView) inflatedView.findViewById(R.id.placeHolder);
        notifyView = (TextView) inflatedView.findViewById(R.id.notify_view_text);
        postImage = (ImageView) inflatedView.findViewById(R.id.img_post);
        cameraLayout = (RelativeLayout) inflatedView.findViewById(R.id.take_camera);
        photoButton = (ImageView) inflatedView.findViewById(R.id.take_photo);
        videoButton = (ImageView) inflatedView.findViewById(R.id.take_video);
    }

    private void setupSwipeRefresh() {
        // The same color is used for all three spinner arcs.
        refreshLayout.setColorSchemeResources(R.color.main, R.color.main,
                R.color.main);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user pull-down also goes through the debounce, so several pulls within 200 ms
                // lead to a single request.
                scheduleLoad(REQUEST_REFRESH);
            }
        });
    }


    private void subscribeRefreshEvents() {

        // Dispatches on the event tag. The count and removal tags carry a ugcList index in
        // getCode(), and the matching adapter row is one further down whenever the upload header
        // exists. Example: "update_like" with code 3 and a header present bumps the like count of
        // ugcList[3] and redraws adapter row 4.
        eventSubscription = EventBus.getInstance()
                .observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        // A tag equal to the bare channel id, or "tab_refresh" followed by the id,
                        // starts a pulldown refresh and jumps to the top. The two differ only in
                        // the refreshType they set.
                        if (event.getTag().equals("" + cid)) {
                            refreshLayout.setRefreshing(true);
                            refreshType = "2";
                            scheduleLoad(REQUEST_REFRESH);
                            recyclerView.scrollToPosition(0);
                        } else if (event.getTag().equals("tab_refresh" + cid)) {
                            refreshLayout.setRefreshing(true);
                            refreshType = "1";
                            scheduleLoad(REQUEST_REFRESH);
                            recyclerView.scrollToPosition(0);
                        } else if (event.getTag().equals("update_like")) {

                            int position = event.getCode();
                            ugcList.get(position).setLikeCount(ugcList.get(position).getLikeCount() + 1);
                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemChanged(position + 1);
                            } else {
                                adapter.notifyItemChanged(position);
                            }
                        } else if (event.getTag().equals("update_likeCount")) {
                            int position = event.getCode();
                            // getExtra holds the new absolute count, unlike "update_like", which
                            // adds one to the current value.
                            int likeCount = event.getExtra();
                            ugcList.get(position).setLikeCount(likeCount);

                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemChanged(position + 1);
                            } else {
                                adapter.notifyItemChanged(position);
                            }
                        } else if (event.getTag().equals("update_comment")) {
                            int position = event.getCode();
                            ugcList.get(position).setCommentCount(ugcList.get(position).getCommentCount() + 1);

                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemChanged(position + 1);
                            } else {
                                adapter.notifyItemChanged(position);
                            }
                        } else if (event.getTag().equals("update_commentCount")) {
                            int position = event.getCode();
                            int commentCount = event.getExtra();
                            ugcList.get(position).setCommentCount(commentCount);

                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemChanged(position + 1);
                            } else {
                                adapter.notifyItemChanged(position);
                            }
                        } else if (event.getTag().equals("ugc_comment_reduce")) {
                            int position = event.getCode();
                            // Takes one away from the comment count after a comment is removed
                            // elsewhere.
                            ugcList.get(position).setCommentCount(ugcList.get(position).getCommentCount() - 1);

                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemChanged(position + 1);
                            } else {
                                adapter.notifyItemChanged(position);
                            }
                        } else if (event.getTag().equals("reset")) {
                            // "reset" changes no data. It only redraws the row, so that it binds
                            // again from its current bean.
                            int position = event.getCode();

                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemChanged(position + 1);
                            } else {
                                adapter.notifyItemChanged(position);
                            }
                        } else if (event.getTag().equals("ugc_item_dislike")) {
                            // This code is counted in adapter rows, so one is subtracted when the
                            // header exists to get the ugcList index.
                            int position = adapter.getHeaderView() != null ? event.getCode() - 1 : event.getCode();
                            String uuid = ugcList.get(position).getUuid();
                            // The dislike request is sent before the bean is removed, because it
                            // reads the bean's uuid, atype and source id.
                            dislikeArticle(uuid, "" + ugcList.get(position).getAtype(), ugcList.get(position).getSourceId());
                            // drop every cached copy of the disliked article
                            for (HolgaUgcItem item : ugcItemDao.queryBuilder().where(HolgaUgcItemDao.Properties.Uuid.eq(uuid)).list()) {
                                ugcItemDao.delete(item);
                            }

                            if (adapter.getHeaderView() != null) {

                                ugcList.remove(position);
                                adapter.notifyItemRemoved(position + 1);
                                adapter.notifyItemRangeChanged(position + 1, ugcList.size() - position);
                            } else {
                                ugcList.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, ugcList.size() - position + 1);
                            }
                        } else if (event.getTag().equals("delete_self_ugc_article")) {
                            int position = event.getCode();
                            String uuid = ugcList.get(position).getUuid();
                            // The delete request goes out first, then the cached rows and the list
                            // entry are removed, without waiting for the server's answer.
                            deleteArticle(uuid, "" + ugcList.get(position).getAtype(), ugcList.get(position).getSourceId());
                            // drop every cached copy of the deleted article
                            for (HolgaUgcItem item : ugcItemDao.queryBuilder().where(HolgaUgcItemDao.Properties.Uuid.eq(uuid)).list()) {
                                ugcItemDao.delete(item);
                            }

                            ugcList.remove(position);
                            if (adapter.getHeaderView() != null) {
                                adapter.notifyItemRemoved(position + 1);
                                adapter.notifyItemRangeChanged(position + 1, ugcList.size() - position);
                            } else {
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, ugcList.size() + 1 - position);
                            }
                        } else if (event.getTag().equals("upload_complete")) {
                            // Upload results are matched by the time key given when the post was
                            // created. Index 0 of getPostItems holds the null placeholder from
                            // addUploadHeader, so the scan starts at 1.
                            long timeKey = event.getTime();
                            for (int i = 1; i < adapter.getPostItems().size(); i++) {


                                if (adapter.getPostItems().get(i).key == timeKey) {

                                    // A non-empty message marks success and becomes the new item's
                                    // uuid in insertUploadedItem. An empty message keeps the row
                                    // in the header and marks it as failed.
                                    if (!TextUtils.isEmpty(event.getMessage())) {
                                        adapter.getPostItems().remove(i);
                                        adapter.getPostAdapter().notifyDataSetChanged();

                                        insertUploadedItem(event.getMessage(), timeKey);

                                    } else {
                                        adapter.getPostItems().get(i).isFailed = true;
                                        adapter.getPostAdapter().notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (event.getTag().equals("publish_article")) {
                            // A new post appears at once as an in-progress row in the header. The
                            // media path picks the type: a video file gets 6, a gif gets 4 and
                            // anything else gets 3. When the bundle has no time key, the current
                            // time is used, and later "upload_complete" events match on that key.
                            UgcPostStatusItem statusItem = new UgcPostStatusItem();
                            Bundle bundle = event.getBundle();
                            statusItem.isFailed = false;
                            statusItem.mediaPath = bundle.getString("cover");
                            statusItem.key = bundle.getLong("timeKey", System.currentTimeMillis());
                            if (ImageFileUtil.isVideoFile(statusItem.mediaPath)) {
                                statusItem.atype = 6;
                            } else if (ImageFileUtil.isGifFile(statusItem.mediaPath)) {
                                statusItem.atype = 4;
                            } else {
                                statusItem.atype = 3;
                            }
                            adapter.getPostItems().add(statusItem);
                            // Adapter row 0 is the header that lists the post items, so redrawing
                            // it shows the new row.
                            adapter.notifyItemChanged(0);
                            recyclerView.scrollToPosition(0);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the subscription has ended, so subscribe again to keep receiving events
                        Log.e("UgcListFragment", "event handling failed", throwable);
                        subscribeRefreshEvents();
                    }
                });
    }

    private void setupRecyclerView() {
        // The adapter keeps this list, so every later change is made to ugcList and then announced
        // with the matching notify call.
        ugcList = new ArrayList<>();
        adapter = new UgcListAdapter(ugcList, getActivity(), cid, getActivity());
        layoutManager = new RelatedLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int childCount;
            int itemCount;
            int firstVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // skip the downloads if it's scrolling, and resume it when it stops
                // this will make the scrolling experience more smooth
                if (newState == 0) {
                    MkitImageLoader.resumeRequests(context);
                } else {
                    MkitImageLoader.pauseRequests(context);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling toward the end (positive dy) can reach the last row.
                if (dy > 0) {
                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    // The last row is on screen once the visible child count plus the first
                    // visible position reaches the item count. Example: 6 children from position
                    // 19 with 25 items gives 25 >= 25, so a pull-up starts. From position 18 the
                    // sum is 24, and nothing happens.
                    if (!loading && (childCount + firstVisiblePosition) >= itemCount) {
                        loading = true;
                        if (!noMore) {
                            // append a footer item that shows the loading state
                            UgcBean nullUgcBean = new UgcBean();
                            nullUgcBean.setAtype(100);
                            ugcList.add(nullUgcBean);
                            // place the 'add' action at the end of the message queue
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posting the notify moves this structural change out of the
                                    // scroll callback, where RecyclerView does not accept adapter
                                    // changes.
                                    adapter.notifyItemInserted(ugcList.size() - 1);
                                }
                            });
                            // load data from network
                            scheduleLoad(REQUEST_PULLUP);
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The plus button sends the "club_plus" event and then opens or closes the photo/video
        // menu.
        postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendEvent(context, "club_plus");
                toggleCameraMenu();
            }
        });
    }


    // convert the ugcItems from the database to ugcBean
    // whose UgcBean has all needed fields for adapter to bind data
    private void convertItems(List<HolgaUgcItem> list) {
        // Appends one UgcBean per cached row to ugcList, reversing saveToLocal: JSON text fields
        // are parsed back into author, images, covers and comments. A field is skipped when it is
        // empty or holds the literal "null" that Gson writes for a null value. A JSONException
        // stops parsing only for that row: fields already set stay, later JSON fields stay unset,
        // and the bean is still added. The otheritem flag is not copied.
        for (int i = 0; i < list.size(); i++) {
            UgcBean ugcBean = new UgcBean();
            ugcBean.setUuid(list.get(i).getUuid());
            ugcBean.setContent(list.get(i).getContent());
            ugcBean.setPlayUrl(list.get(i).getPlayUrl());
            try {
                if (!TextUtils.isEmpty(list.get(i).getAuthor()) && !list.get(i).getAuthor().equals("null")) {
                    JSONObject comments = new JSONObject(list.get(i).getAuthor());
                    String nickname = comments.getString("nickname");
                    String avatar = comments.getString("avatar");
                    String uid = comments.getString("uid");

                    ugcBean.setAuthor(new UgcItemUser(nickname, avatar, uid));
                }
                // try to parsing the images field
                // if it fails, no images' there
                if (!TextUtils.isEmpty(list.get(i).getImages()) && !list.get(i).getImages().equals("null")) {

                    JSONArray images = new JSONArray(list.get(i).getImages());
                    List<UgcItemImages> imagesList = new ArrayList<>();

                    for (int j = 0; j < images.length(); j++) {
                        JSONObject object = (JSONObject) images.get(j);
                        int w = object.getInt("w");
                        int h = object.getInt("h");
                        int s = object.getInt("s");
                        String imageUrl = object.getString("url");

                        imagesList.add(new UgcItemImages(w, h, s, imageUrl));
                    }

                    ugcBean.setImages(imagesList);
                }
                if (!TextUtils.isEmpty(list.get(i).getCovers()) && !list.get(i).getCovers().equals("null")) {

                    JSONArray covers = new JSONArray(list.get(i).getCovers());
                    List<UgcItemImages> coversList = new ArrayList<>();
                    for (int j = 0; j < covers.length(); j++) {
                        JSONObject object1 = (JSONObject) covers.get(j);
                        int w1 = object1.getInt("w");
                        int h1 = object1.getInt("h");
                        int s1 = object1.getInt("s");
                        String imageUrl1 = object1.getString("url");
                        coversList.add(new UgcItemImages(w1, h1, s1, imageUrl1));
                    }

                    ugcBean.setCovers(coversList);
                }

                if (!TextUtils.isEmpty(list.get(i).getComments()) && !list.get(i).getComments().equals("null")) {
                    JSONArray comments = new JSONArray(list.get(i).getComments());

                    List<UgcItemComments> commentsList = new ArrayList<>();
                    for (int j = 0; j < comments.length(); j++) {
                        JSONObject object = (JSONObject) comments.get(j);
                        int reply_count = object.getInt("reply_count");
                        int digg_count = object.getInt("digg_count");
                        long addTime = object.getLong("add_time");
                        String comment = object.getString("comment");
                        String cid = object.getString("cid");
                        JSONObject user = object.getJSONObject("user");
                        String nickname = user.getString("nickname");
                        String avatar = user.getString("avatar");
                        String uid = user.getString("uid");
                        UgcItemUser user1 = new UgcItemUser(nickname, avatar, uid);

                        commentsList.add(new UgcItemComments(comment, cid, addTime, reply_count, digg_count, user1));
                    }

                    ugcBean.setComments(commentsList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The scalar fields are copied after the try block, so a malformed JSON field never
            // drops the counters, the type or the channel id.
            ugcBean.setCid("" + cid);
            ugcBean.setAddTime(list.get(i).getAddTime());
            ugcBean.setAtype(list.get(i).getAtype());
            ugcBean.setLikeCount(list.get(i).getLikeCount());
            ugcBean.setDislikeCount(list.get(i).getDislikeCount());
            ugcBean.setCommentCount(list.get(i).getCommentCount());
            ugcBean.setRecommendCount(list.get(i).getRecommendCount());
            ugcBean.setReadCount(list.get(i).getReadCount());
            ugcBean.setStrategyId(list.get(i).getStrategyId());
            ugcList.add(ugcBean);
        }
    }

    //query the data base for the first time it loads
    private void loadLocalData() {
        // Reads the first page: at most 30 cached refresh rows (way 1) for this channel and
        // language. Rows are ordered by newest batch first and by ascending id within a batch, and
        // any batch not below the current Constant.batch is left out.
        List<HolgaUgcItem> items = ugcItemDao.queryBuilder()
                .where(HolgaUgcItemDao.Properties.Cid.eq(cid))
                .where(HolgaUgcItemDao.Properties.Way.eq(1))
                .where(HolgaUgcItemDao.Properties.Lang.eq(LangUtils.getLang(context)))
                .where(HolgaUgcItemDao.Properties.Batch.lt(Constant.batch))
                .orderDesc(HolgaUgcItemDao.Properties.Batch)
                .orderAsc(HolgaUgcItemDao.Properties.Id)
                .limit(30)
                .list();


        // With an empty cache the placeholder stays, and only the network request below can fill
        // the screen.
        if (items.size() == 0) {
            hasLocalData = false;
            hasMoreLocal = false;
        } else {
            placeHolder.setVisibility(View.GONE);
            showNetworkError(View.GONE);

            convertItems(items);
            adapter.notifyDataSetChanged();
            hasLocalData = true;
            // A full page of 30 means more rows may follow, so the last row's batch and id become
            // the starting point for the next local page in handleResult.
            if (items.size() < 30) {
                hasMoreLocal = false;
            } else {
                hasMoreLocal = true;
                lastItemId = items.get(items.size() - 1).getId();
                lastBatch = items.get(items.size() - 1).getBatch();
            }
            // For the size cap, all refresh rows are collected with the same filter and order,
            // followed by the pull-up rows (way 0) in id order, which is the order pages are read
            // in.
            List<HolgaUgcItem> currentCidItem = ugcItemDao.queryBuilder()
                    .where(HolgaUgcItemDao.Properties.Cid.eq(cid))
                    .where(HolgaUgcItemDao.Properties.Way.eq(1))
                    .where(HolgaUgcItemDao.Properties.Lang.eq(LangUtils.getLang(context)))
                    .where(HolgaUgcItemDao.Properties.Batch.lt(Constant.batch))
                    .orderDesc(HolgaUgcItemDao.Properties.Batch)
                    .orderAsc(HolgaUgcItemDao.Properties.Id)
                    .list();
            List<HolgaUgcItem> otherCidItem = ugcItemDao.queryBuilder()
                    .where(HolgaUgcItemDao.Properties.Cid.eq(cid))
                    .where(HolgaUgcItemDao.Properties.Way.eq(0))
                    .where(HolgaUgcItemDao.Properties.Lang.eq(LangUtils.getLang(context)))
                    .orderAsc(HolgaUgcItemDao.Properties.Id)
                    .list();
            currentCidItem.addAll(otherCidItem);
            // keep at most 100 cached items for this channel
            if (currentCidItem.size() > 100) {
                ugcItemDao.deleteInTx(currentCidItem);
                ugcItemDao.insertOrReplaceInTx(currentCidItem.subList(0, 100));
            }
        }
        // The automatic refresh is requested whether or not the cache had rows.
        scheduleLoad(REQUEST_AUTOREFRESH);
    }

    /**
     * Feeds a direction into a subject debounced by 200 ms, so only the last direction of a burst
     * reaches loadFromNetwork. Example: the automatic refresh from loadLocalData, followed 100 ms
     * later by a pull-up, sends only REQUEST_PULLUP. The subject is built again after
     * onDestroyView has completed and dropped it.
     */
    private void scheduleLoad(int direction) {
        if (loadSubject == null) {
            loadSubject = rx.subjects.PublishSubject.create();
            loadSubject.debounce(200L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer direction) {
                            loadFromNetwork(direction);
                        }
                    });
        }
        loadSubject.onNext(direction);
    }

    private void loadFromNetwork(int direction) {
        // Records the direction for HolgaSubscriber and sends the matching mode string. It also
        // clears hasResponded, so that onCompleted can tell whether any result came back.
        loadDirection = direction;
        if (direction == REQUEST_REFRESH) {
            loadMode = "pulldown";
        } else if (direction == REQUEST_PULLUP) {
            loadMode = "pullup";
        } else if (direction == REQUEST_AUTOREFRESH) {
            loadMode = "autorefresh";
        }
        loading = true;
        hasResponded = false;
        Observable<HolgaUgcResult> ugcData = ApiService.getService(context).getHolgaUgcData("mobile-client", "article", loadMode, cid, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(ugcData, new HolgaSubscriber(), 904, fragmentSubject);
    }

    /**
     * Turns beans into cache rows. Share info, author, images, comments and covers are serialized
     * to JSON with Gson, so that convertItems can parse them back. way and batch are copied from
     * the beans, so callers set them first. All rows go in through one insert-or-replace
     * transaction.
     */
    private void saveToLocal(List<UgcBean> ugcBeen) {
        List<HolgaUgcItem> localImagesList = new ArrayList<>();
        for (int i = 0; i < ugcBeen.size(); i++) {
            HolgaUgcItem ugcItem = new HolgaUgcItem();
            ugcItem.setUuid(ugcBeen.get(i).getUuid());
            ugcItem.setContent(ugcBeen.get(i).getContent());
            ugcItem.setLang(LangUtils.getLang(context));
            ugcItem.setPlayUrl(ugcBeen.get(i).getPlayUrl());
            ugcItem.setDownCount(ugcBeen.get(i).getDownCount());
            ugcItem.setShareInfo(new com.google.gson.Gson().toJson(ugcBeen.get(i).getShareInfo()));
            ugcItem.setAuthor(new com.google.gson.Gson().toJson(ugcBeen.get(i).getAuthor()));
            ugcItem.setImages(new com.google.gson.Gson().toJson(ugcBeen.get(i).getImages()));
            ugcItem.setComments(new com.google.gson.Gson().toJson(ugcBeen.get(i).getComments()));
            ugcItem.setCovers(new com.google.gson.Gson().toJson(ugcBeen.get(i).getCovers()));
            ugcItem.setAddTime(ugcBeen.get(i).getAddTime());
            ugcItem.setAtype(ugcBeen.get(i).getAtype());
            ugcItem.setLikeCount(ugcBeen.get(i).getLikeCount());
            ugcItem.setDislikeCount(ugcBeen.get(i).getDislikeCount());
            ugcItem.setCommentCount(ugcBeen.get(i).getCommentCount());
            ugcItem.setRecommendCount(ugcBeen.get(i).getRecommendCount());
            ugcItem.setReadCount(ugcBeen.get(i).getReadCount());
            ugcItem.setStrategyId(ugcBeen.get(i).getStrategyId());
            ugcItem.setCid("" + cid);
            ugcItem.setBatch(ugcBeen.get(i).getBatch());
            ugcItem.setWay(ugcBeen.get(i).getWay());
            localImagesList.add(ugcItem);
        }
        ugcItemDao.insertOrReplaceInTx(localImagesList);
    }

    /**
     * Receives the answer to loadFromNetwork. onNext merges it, onResultError cleans up after a
     * failure, and onCompleted flags a retry when nothing arrived.
     */
    private class HolgaSubscriber extends DefaultSubscriber<HolgaUgcResult> {
        @Override
        public void onNext(HolgaUgcResult result) {
            handleResult(result);
        }

        @Override
        public void onCompleted() {
            if (!hasResponded) {
                // no result arrived, reload when the fragment becomes visible again
                pendingLoad = true;
            }
        }

        @Override
        protected void onResultError(Exception e) {
            // A detached fragment has no views to update, so only the refresh tag is reset.
            if (getActivity() == null || !isAdded()) {
                refreshType = "0";
                return;
            }
            // The error is only shown while the spinner runs. With items on screen it shows a hint
            // and keeps the list; with an empty list it shows the full network error view.
            // A failed pull-up leaves its loading footer at the end of the list, so that
            // footer is taken out again.
            if (loadDirection == UgcListFragment.REQUEST_PULLUP && ugcList.size() > 0) {
                int footerIndex = ugcList.size() - 1;
                ugcList.remove(footerIndex);
                // With the header present, adapter rows are shifted by one. Example: a footer at
                // ugcList index 9 is adapter row 10.
                adapter.notifyItemRemoved(adapter.getHeaderView() != null ? footerIndex + 1 : footerIndex);
            }
            loading = false;
            if (refreshLayout.isRefreshing()) {
                showHint(2, getResources().getString(R.string.nonet));
                if (ugcList.size() > 0) {
                    placeHolder.setVisibility(View.GONE);
                    showNetworkError(android.view.View.GONE);
                } else {
                    placeHolder.setVisibility(View.GONE);
                    showNetworkError(android.view.View.VISIBLE);
                }
                loading = false;
                refreshLayout.setRefreshing(false);

                // The showNetworkError calls above have already inflated the error view, so
                // refreshButton is set by now. Its click shows the spinner and asks for an
                // automatic refresh.
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshLayout.setRefreshing(true);
                        scheduleLoad(REQUEST_AUTOREFRESH);
                    }
                });
            }
            if (TextUtils.equals(refreshType, "4")) {
                EventBus.getInstance().post(new Event("bottom_refresh_c"));
            }
            refreshType = "0";
        }

        /**
         * hasResponded is set before the attach check, so even an answer that arrives after detach
         * counts as a response and no retry is flagged.
         */
        public void handleResult(HolgaUgcResult ugcResult) {
            hasResponded = true;
            if (getActivity() == null || !isAdded()) {
                loading = false;
                return;
            }
            if (loadDirection == REQUEST_REFRESH || loadDirection == REQUEST_AUTOREFRESH) {
                Log.i("goingway", "0");
                if (ugcResult != null && ugcResult.data != null && ugcResult.data.ugcBean != null && ugcResult.data.ugcBean.size() > 0) {
                    placeHolder.setVisibility(View.GONE);
                    List<UgcBean> newArticles = ugcResult.data.ugcBean;
                    // A user pull-down inserts a marker bean in front of the old items and the new
                    // articles in front of that, then announces newArticles.size() + 1 rows below
                    // the header. Example: 10 new articles give [10 new, marker, old items], so
                    // the marker sits at index 10 and headerSize becomes 11.
                    if (loadDirection == REQUEST_REFRESH) {
                        UgcBean ugcBean = new UgcBean();
                        ugcBean.setOtheritem(1);
                        ugcBean.setCid("" + cid);
                        ugcList.add(0, ugcBean);
                        ugcList.addAll(0, newArticles);
                        adapter.notifyItemRangeInserted(adapter.getHeaderView() != null ? 1 : 0, newArticles.size() + 1);
                        Log.i("goingway", "01");
                        // The previous refresh's marker has moved down by the new block. Example:
                        // with headerSize 11 and 8 new articles it sits at 8 + 1 + 11 - 1 = 19,
                        // after the 8 articles, the new marker and the 10 earlier articles.
                        if (otherItemAdded) {
                            Log.i("goingway", "02");
                            ugcList.remove(newArticles.size() + 1 + headerSize - 1);
                            adapter.notifyItemRemoved(newArticles.size() + 1 + headerSize - 1 + (adapter.getHeaderView() != null ? 1 : 0));
                        }
                        headerSize = newArticles.size() + 1;
                        otherItemAdded = true;
                        // A marker that a pull-up put at index otherItemPosition - 1 has moved
                        // down by newArticles.size() + 1, which places it at otherItemPosition +
                        // newArticles.size().
                        if (otherItemInserted) {
                            Log.i("goingway", "03");
                            ugcList.remove(otherItemPosition + newArticles.size() + 1 - 1);
                            adapter.notifyItemRemoved(otherItemPosition + newArticles.size() + 1 - 1 + (adapter.getHeaderView() != null ? 1 : 0));
                            otherItemInserted = false;
                        }
                    } else {
                        // An automatic refresh prepends the articles without adding a marker.
                        ugcList.addAll(0, newArticles);
                        adapter.notifyItemRangeInserted(adapter.getHeaderView() != null ? 1 : 0, newArticles.size());
                    }
                    // 更新数据库
                    Constant.batch = Constant.batch + 1;
                    // Refresh results are cached as way 1 under the new batch number.
                    // loadLocalData's batch filter leaves that batch out until Constant.batch
                    // grows again.
                    for (int i = 0; i < newArticles.size(); i++) {
                        newArticles.get(i).setWay(1);
                        newArticles.get(i).setCid("" + cid);
                        newArticles.get(i).setBatch(Constant.batch);
                    }
                    // Type 0 puts the number of new articles into the update pattern.
                    showHint(0, "" + newArticles.size());
                    saveToLocal(newArticles);

                } else {
                    showHint(1, getResources().getString(R.string.nomore));
                }
            } else if (loadDirection == REQUEST_PULLUP) {
                // The last item is the loading footer that onScrolled appended, so it is removed
                // before any new items are added.
                placeHolder.setVisibility(View.GONE);
                Log.i("goingway", "1");
                if (ugcList.size() > 0) {
                    ugcList.remove(ugcList.size() - 1);
                    adapter.notifyDataSetChanged();
                }

                // Network pull-up results are appended and cached as way 0 with no batch set.
                // These are the rows the cache cap drops first.
                if (ugcResult != null && ugcResult.data != null && ugcResult.data.ugcBean != null && ugcResult.data.ugcBean.size() > 0) {
                    Log.i("goingway", "2");
                    int oldSize = ugcList.size();
                    List<UgcBean> newArticles = ugcResult.data.ugcBean;
                    ugcList.addAll(newArticles);
                    adapter.notifyItemRangeInserted(oldSize, newArticles.size());
                    for (int i = 0; i < newArticles.size(); i++) {
                        newArticles.get(i).setWay(0);
                        newArticles.get(i).setCid("" + cid);
                    }
                    saveToLocal(newArticles);
                } else {
                    // When the network returns nothing, the cache takes over: first the remaining
                    // way-1 pages, then the way-0 rows.
                    if (hasLocalData) {
                        int oldSize = ugcList.size();
                        if (hasMoreLocal) {
                            // Gets the next 70 refresh rows after the last one read, in page
                            // order: a row comes next when its batch is lower, or when its batch
                            // is equal and its id is higher. Example: if the last row read is
                            // batch 5, id 40, this selects batch-5 rows with ids above 40, then
                            // batch 4, batch 3 and so on.
                            List<HolgaUgcItem> items = ugcItemDao.queryBuilder()
                                    .where(HolgaUgcItemDao.Properties.Cid.eq(cid))
                                    .where(HolgaUgcItemDao.Properties.Way.eq(1))
                                    .where(HolgaUgcItemDao.Properties.Lang.eq(LangUtils.getLang(context)))
                                    .whereOr(HolgaUgcItemDao.Properties.Batch.lt(lastBatch),
                                            ugcItemDao.queryBuilder().and(HolgaUgcItemDao.Properties.Batch.eq(lastBatch),
                                                    HolgaUgcItemDao.Properties.Id.gt(lastItemId)))
                                    .orderDesc(HolgaUgcItemDao.Properties.Batch)
                                    .orderAsc(HolgaUgcItemDao.Properties.Id)
                                    .limit(70)
                                    .list();
                            if (items.size() == 0) {
                                hasLocalData = false;
                                hasMoreLocal = false;
                            } else {
                                // If no pulldown has placed a marker yet, a marker row goes in
                                // front of the cached rows. It lands at ugcList index oldSize, and
                                // otherItemPosition stores oldSize + 1 for the refresh branch.
                                if (items.size() > 0 && !otherItemAdded) {
                                    HolgaUgcItem nullItem = new HolgaUgcItem();
                                    nullItem.setOtheritem(1);
                                    nullItem.setCid("" + cid);
                                    items.add(0, nullItem);
                                    otherItemPosition = oldSize + 1;
                                    otherItemInserted = true;
                                }
                                convertItems(items);
                                // convertItems does not copy the otheritem flag, so the converted
                                // marker at oldSize is flagged again here.
                                if (!otherItemAdded) {
                                    ugcList.get(oldSize).setOtheritem(1);
                                }
                                adapter.notifyItemRangeChanged(oldSize, items.size()+1);
                                hasLocalData = true;
                                // Fewer than 70 rows means the refresh rows are used up, so the
                                // next pull-up reads the way-0 rows instead.
                                if (items.size() < 70) {
                                    hasMoreLocal = false;
                                } else {
                                    hasMoreLocal = true;
                                    lastItemId = items.get(items.size() - 1).getId();
                                    lastBatch = items.get(items.size() - 1).getBatch();
                                }
                            }
                        } else {
                            // Reads up to 100 cached pull-up rows in id order. After this read the
                            // cache counts as empty, and noMore stops further pull-ups.
                            List<HolgaUgcItem> items = ugcItemDao.queryBuilder()
                                    .where(HolgaUgcItemDao.Properties.Cid.eq(cid))
                                    .where(HolgaUgcItemDao.Properties.Way.eq(0))
                                    .where(HolgaUgcItemDao.Properties.Lang.eq(LangUtils.getLang(context)))
                                    .orderAsc(HolgaUgcItemDao.Properties.Id)
                                    .limit(100)
                                    .list();
                            if (items.size() > 0) {
                                if (items.size() > 0 && !otherItemAdded) {
                                    HolgaUgcItem nullItem = new HolgaUgcItem();
                                    nullItem.setOtheritem(1);
                                    nullItem.setCid("" + cid);
                                    items.add(0, nullItem);
                                    otherItemPosition = oldSize + 1;
                                    otherItemInserted = true;
                                }
                                convertItems(items);
                                if (!otherItemAdded) {
                                    ugcList.get(oldSize).setOtheritem(1);
                                }
                                adapter.notifyItemRangeChanged(oldSize, items.size() + 1);
                            }
                            hasLocalData = false;
                            noMore = true;
                        }
                    } else {
                        Log.i("goingway", "4");
                        // Neither the network nor the cache has more, so the no-more hint is shown
                        // and pull-ups stop.
                        showHint(1, getResources().getString(R.string.nomore));
                        noMore = true;
                    }

                }
            }
            // Every result ends the same way: loading is cleared, the error view is hidden, the
            // spinner stops, and the refresh tag is handled and reset.
            loading = false;
            showNetworkError(View.GONE);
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
     * Sends the dislike for one article with the fixed flag "0". DislikeSubscriber's handlers are
     * empty, so the local removal never depends on the answer.
     */
    private void dislikeArticle(String uuid, String atype, int sourceId) {
        Observable<String> disLike = ApiService.getService(context).getHolgadataDis(uuid, "0", cid, atype, sourceId, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(disLike, new DislikeSubscriber(), 906, fragmentSubject);
    }

    private class DislikeSubscriber extends DefaultSubscriber<String> {
        @Override
        public void onNext(String result) {
            handleResponse(result);
        }


        @Override
        protected void onResultError(Exception e) {
        }

        public void handleResponse(String dislikeResult) {
        }
    }

    // delete the published article
    private void deleteArticle(String uuid, String atype, int sourceId) {

        // The answer goes to DeleteSubscriber, whose handlers are empty, so the list and the cache
        // have already changed by the time it arrives.
        Observable<UgcReviewResult> dislikeResultObservable = ApiService.getService(context).deleteUgcArticle(uuid, LangUtils.getLang(context), atype, sourceId);
        RetrofitManager.getInstance().load(dislikeResultObservable, new DeleteSubscriber(), 906, fragmentSubject);
    }

    private class DeleteSubscriber extends DefaultSubscriber<UgcReviewResult> {

        @Override
        public void onNext(UgcReviewResult result) {
            handleReviewResult(result);
        }

        @Override
        protected void onResultError(Exception e) {
        }

        public void handleReviewResult(UgcReviewResult result) {
        }
    }

    /**
     * Shows a short notice over the list. Type 0 formats hint as a number into the update pattern,
     * so it must parse as an integer; any other type shows the text as it is. After a 500 ms delay
     * the text slides up by its own height over 500 ms and is then made invisible, so it stays
     * readable for about one second.
     */
    private void showHint(int type, String hint) {
        Animation slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        slideInAnim.setDuration(500);
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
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
        });
        notifyView.setVisibility(View.VISIBLE);
        if (type == 0) {
            notifyView.setText(String.format(getString(R.string.ss_pattern_update), Integer.valueOf(hint)));
        } else {
            notifyView.setText(hint);
        }
        // delay to start animation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyView != null) {
                    notifyView.startAnimation(slideInAnim);
                }
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {

        // The EventBus subscriptions end with the view, because their handlers touch widgets that
        // belong to it.
        if (eventSubscription != null && !eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
        if (hideSubscription != null && !hideSubscription.isUnsubscribed()) {
            hideSubscription.unsubscribe();
        }
        // unsubscribe the camera event
        if (postSubscription != null && !postSubscription.isUnsubscribed()) {
            postSubscription.unsubscribe();
        }
        // complete loadSubject
        if (loadSubject != null) {
            loadSubject.onCompleted();
            // Setting it to null makes scheduleLoad build a fresh debounced subject for the next
            // view.
            loadSubject = null;
        }
        // a recreated view is set up again on the next onVisible
        dataLoaded = false;
        // The paging and marker flags go back to their starting values, because the next view
        // starts over with a new, empty list.
        loading = false;
        otherItemAdded = false;
        otherItemInserted = false;
        noMore = false;
        // Dropping these references makes showNetworkError inflate the new view's stub, rather
        // than toggling a view that no longer exists.
        refreshButton = null;
        networkErrorView = null;
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Starts the analytics page that onPause ends, and resumes any player that is current at this
     * point.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "===========================" + UgcListFragment.class.getName());
        com.umeng.analytics.MobclickAgent.onPageStart(UgcListFragment.class.getSimpleName());

        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(UgcListFragment.class.getSimpleName());
        // Pauses the current player and then clears it from PlayerManager.
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().pause();
            PlayerManager.getInstance().setCurrentPlayer(null);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player only if one is still current.
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().release();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2002 with result 101 carries a new post and is handled the same way as the
        // "publish_article" event. Every other result goes to the Facebook callback manager and
        // then to the Google or phone login, once the page has set them up (a page never shown
        // has started no login).
        if (requestCode == 2002 && resultCode == 101) {
            UgcPostStatusItem statusItem = new UgcPostStatusItem();
            statusItem.isFailed = false;
            statusItem.mediaPath = data.getStringExtra("cover");
            statusItem.key = data.getLongExtra("timeKey", System.currentTimeMillis());
            if (ImageFileUtil.isVideoFile(statusItem.mediaPath)) {
                statusItem.atype = 6;
            } else if (ImageFileUtil.isGifFile(statusItem.mediaPath)) {
                statusItem.atype = 4;
            } else {
                statusItem.atype = 3;
            }
            adapter.getPostItems().add(statusItem);
            adapter.notifyItemChanged(0);
            recyclerView.scrollToPosition(0);
        } else if (googleLogin != null) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            //google login
            if (requestCode == googleLogin.RC_SIGN_IN && data != null) {
                // The Google sign-in result is read from the returned intent. The helper's
                // listener then saves the profile and registers the user.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                googleLogin.handleSignInResult(result);
            } else if (requestCode == phoneLogin.REQUEST_CODE && data != null) {
                AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
                phoneLogin.handleLoginResult(loginResult);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a list item for a finished upload from the stored upload row with the same time key,
     * using the first match. Types 3 and 4 reuse the stored image JSON for both covers and images.
     * Any other type with a cover gets the video as its play URL and a single cover sized by
     * UploadService.getImageSize. The author comes from the saved profile, the counters start at
     * zero with one read, and the server's message becomes the uuid.
     */
    private void insertUploadedItem(String message, long timeKey) {
        if (!TextUtils.isEmpty(message)) {
            List<UgcUploadBean> uploadBeanList = uploadBeanDao.queryBuilder()
                    .where(UgcUploadBeanDao.Properties.TimeKey.eq(timeKey)).list();
            int atype = uploadBeanList.get(0).getType();
            UgcBean ugcBean = new UgcBean();

            try {
                if (atype == 3 || atype == 4) {
                    if (uploadBeanList.get(0).getImageList() != null) {
                        JSONArray images = new JSONArray(uploadBeanList.get(0).getImageList());
                        List<UgcItemImages> imagesList = new ArrayList<>();
                        for (int j = 0; j < images.length(); j++) {
                            JSONObject object = (JSONObject) images.get(j);
                            int w = object.getInt("w");
                            int h = object.getInt("h");
                            int s = object.getInt("s");
                            String url = object.getString("url");
                            imagesList.add(new UgcItemImages(w, h, s, url));
                        }
                        ugcBean.setCovers(imagesList);
                        ugcBean.setImages(imagesList);
                    }
                } else if (uploadBeanList.get(0).getCover() != null) {
                    ugcBean.setPlayUrl(uploadBeanList.get(0).getVideo());
                    List<UgcItemImages> imagesList = new ArrayList<>();
                    String imageUrl = uploadBeanList.get(0).getCover();
                    int[] dimensions = UploadService.getImageSize(imageUrl);
                    int w = dimensions[0];
                    int h = dimensions[1];
                    imagesList.add(new UgcItemImages(w, h, 0, imageUrl));
                    ugcBean.setCovers(imagesList);
                }
            } catch (JSONException e) {
                // A malformed image list leaves the item without images, but it is still inserted.
                Log.e("insertNewItem", "images error");
            }
            ugcBean.setUuid(message);
            ugcBean.setContent(uploadBeanList.get(0).getContent());
            ugcBean.setAuthor(new UgcItemUser(SharedPrefUtil.getString(context, "nickname", ""),
                    SharedPrefUtil.getString(context, "avatar", ""),
                    SharedPrefUtil.getString(context, "uid", "")));
            ugcBean.setAtype(atype);
            ugcBean.setLikeCount(0);
            ugcBean.setAddTime(System.currentTimeMillis());
            ugcBean.setCid("" + cid);
            ugcBean.setDislikeCount(0);
            ugcBean.setCommentCount(0);
            ugcBean.setRecommendCount(0);
            ugcBean.setReadCount(1);
            ugcBean.setSourceId(1);
            int pos = 0;
            if (adapter.getHeaderView() != null) {
                pos = 1;
            }

            // The new item goes to the top of ugcList, which is adapter row 1 when the header
            // exists and row 0 otherwise.
            ugcList.add(0, ugcBean);
            adapter.notifyItemInserted(pos);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Shows or hides the photo/video menu and attaches its three click handlers again on every
     * call. A tap on the menu background only closes it.
     */
    private void toggleCameraMenu() {
        if (cameraLayout.isShown()) {
            cameraLayout.setVisibility(View.GONE);
        } else {
            cameraLayout.setVisibility(View.VISIBLE);
        }

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraLayout.setVisibility(View.GONE);
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.CLUB_POST_CID = cid;
                Constant.upLoadTag = 3;
                EventSender.sendEvent(context, "club_upp");

                // The accepted utype values 1, 3 and 5 are the same type codes that the Facebook,
                // phone and Google login paths pass to registerUser.
                String utype = SharedPrefUtil.getString(context, "utype", "");

                // only logged-in user types may post directly
                if (!TextUtils.isEmpty(utype)
                        && (utype.equals("1") || utype.equals("3") || utype.equals("5"))) {
                    TakeApicturePreActivty.start(getActivity(), 0, Constant.ACTION_SEND);
                } else {
                    // Without a matching type, the login dialog opens, and photo capture starts
                    // only after registration succeeds.
                    showLoginOptions("take_photo");
                }

                cameraLayout.setVisibility(View.GONE);
            }
        });

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.CLUB_POST_CID = cid;
                Constant.upLoadTag = 4;
                EventSender.sendEvent(context, "club_upv");
                String utype = SharedPrefUtil.getString(context, "utype", "");
                if (!TextUtils.isEmpty(utype)
                        && (utype.equals("1") || utype.equals("3") || utype.equals("5"))) {
                    TakeAVideoActivity.start(getActivity(), 0, Constant.ACTION_SEND, "");
                } else {
                    showLoginOptions("take_video");
                }
                cameraLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Remembers the action, then shows a dialog that the back key can't cancel. Each login button
     * starts its own flow and closes the dialog, and the close button only closes it. The outcome
     * arrives through the listeners set up in the three setup methods.
     */
    private void showLoginOptions(String action) {
        pendingAction = action;
        final LoginOptionsDialog addCommentDlg = new LoginOptionsDialog(getActivity());
        addCommentDlg.show();
        addCommentDlg.setCancelable(false);
        addCommentDlg.setFbLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLogin.login();
                addCommentDlg.dismiss();
            }
        });
        addCommentDlg.setPhoneLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin.login();
                addCommentDlg.dismiss();
            }
        });
        addCommentDlg.setGoogleLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleLogin.signIn();
                addCommentDlg.dismiss();
            }
        });
        addCommentDlg.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCommentDlg.dismiss();
            }
        });
    }

    private void setupFacebookLogin() {

        // One callback manager is shared by the login helper and onActivityResult, which forwards
        // results into it.
        callbackManager = CallbackManager.Factory.create();
        facebookLogin = new FacebookLogin(getActivity(), callbackManager);
        facebookLogin.setListener(new FacebookLogin.FacebookSignListener() {
            @Override
            public void facebookLoginSuccess(JSONObject object, com.facebook.GraphResponse response) {
                // Saves the Facebook name and a picture address built from the account id, then
                // registers with type "1".
                String fbId = object.optString("id");
                String fbName = object.optString("name");
                String fbImageUrl = "https://graph.facebook.com/" + fbId + "/picture?type=large";
                SharedPrefUtil.saveString(getActivity(), "nickname", fbName);
                SharedPrefUtil.saveString(getActivity(), "avatar", fbImageUrl);
                SharedPrefUtil.saveString(getActivity(), Constant.RELATED_ID, fbId);
                registerUser(fbName, fbImageUrl, "1", pendingAction);
            }

            @Override
            public void facebookLoginFail(JSONObject error, com.facebook.GraphResponse response) {

            }

            @Override
            public void facebookLoginError(com.facebook.FacebookException error) {
                Log.e("wtf", String.valueOf(error.getMessage()));
                ToastUtil.showShortToast(getActivity(), R.string.login_failed);
            }

            @Override
            public void facebookLogoutSuccess() {

            }

            @Override
            public void facebookLogoutFail() {

            }
        });
    }

    private void setupPhoneLogin() {

        phoneLogin = new PhoneNumLogin(getActivity());
        phoneLogin.setListener(new PhoneNumLogin.PhoneNumSignListener() {
            @Override
            public void phoneNumLoginSuccess(Account account) {
                account.getId();
                // The phone number serves as both the related id and the registered name, with an
                // empty avatar and type "3".
                String relatedId = account.getPhoneNumber().toString();
                account.getEmail();
                SharedPrefUtil.saveString(getActivity(), Constant.RELATED_ID, relatedId);
                registerUser(relatedId, "", "3", pendingAction);
            }

            @Override
            public void phoneNumLoginFail(AccountKitError error) {
                ToastUtil.showShortToast(getActivity(), R.string.login_failed);
            }
        });
    }

    private void setupGoogleLogin() {

        googleLogin = new GoogleLogin(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                Log.d("login_debug", connectionResult.getErrorMessage().toString());
            }
        });
        googleLogin.setListener(new GoogleLogin.GoogleSignListener() {
            @Override
            public void googleLoginSuccess(GoogleSignInResult result) {
                GoogleSignInAccount acc = result.getSignInAccount();
                Log.d("login_debug", "登录成功用户名为：" + acc.getDisplayName() + "  邮箱为：" + acc.getEmail()
                        + " 头像地址为：" + acc.getPhotoUrl() + " Id为：" + acc.getId() + " GrantedScopes为：" + acc.getGrantedScopes());
                String googleId = acc.getId();
                String googleName = acc.getDisplayName();
                // Only the path part of the photo URL is kept, or an empty string when the account
                // has none.
                String googleImageUrl = acc.getPhotoUrl() == null ? "" : acc.getPhotoUrl().getPath();
                SharedPrefUtil.saveString(getActivity(), "nickname", googleName);
                SharedPrefUtil.saveString(getActivity(), "avatar", googleImageUrl);
                SharedPrefUtil.saveString(getActivity(), Constant.RELATED_ID, googleId);
                registerUser(googleName, googleImageUrl, "5", pendingAction);
            }

            @Override
            public void googleLoginFail(GoogleSignInResult result) {
                Log.d("login_debug", result.getStatus() + " " + result.toString());
            }

            @Override
            public void googleLogoutSuccess() {

            }

            @Override
            public void googleLogoutFail() {

            }
        });

    }

    /**
     * Registers the signed-in user with the award service. The subscriber carries the pending
     * action and the type code, so it can store the type and open the capture screen.
     */
    private void registerUser(String name, String avanter, String type, String action) {
        Observable<UserBean> userBeanObservable = ApiService.getAwardService(context).userRegister(name, avanter, type);
        RetrofitManager.getInstance().load(userBeanObservable, new UserRegisterSubscriber(action, type), 906, fragmentSubject);
    }

    private class UserRegisterSubscriber extends DefaultSubscriber<UserBean> {

        String action;
        String userType;

        @Override
        public void onNext(UserBean userBean) {
            handleUserResponse(userBean);
        }

        public UserRegisterSubscriber(String action, String type) {
            this.action = action;
            this.userType = type;
        }

        @Override
        protected void onResultError(Exception e) {
        }

        /**
         * Only status 200 counts. The login event is posted and the profile and codes are saved,
         * then capture opens: photo for "take_photo" and video for any other action.
         */
        public void handleUserResponse(UserBean userBean) {
            if (userBean != null && userBean.getStatus() == 200) {
                UserBean.Data data = userBean.getData();
                EventBus.getInstance().post(new Event(Constant.LOGIN_SUCC));
                SharedPrefUtil.saveString(context, Constant.LOGIN_STATE, "1");
                SharedPrefUtil.saveString(context, Constant.USER_INVITECODE, data.getInviteCode());
                SharedPrefUtil.saveString(context, Constant.USER_AVANTAR, data.getAvatar());
                SharedPrefUtil.saveString(context, Constant.USER_UTYPE, userType);
                SharedPrefUtil.saveString(context, Constant.USER_PID, data.getPid());
                SharedPrefUtil.saveString(context, Constant.USER_UID, data.getUserId());
                SharedPrefUtil.saveString(context, Constant.USER_LOGINCODE, data.getLoginCode());
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, data.getPhoneAcc());

                // continue with the action that required the login
                if ("take_photo".equals(action)) {
                    TakeApicturePreActivty.start(getActivity(), 0, Constant.ACTION_SEND);
                } else {
                    TakeAVideoActivity.start(getActivity(), 0, Constant.ACTION_SEND, "");
                }
            }
        }
    }

    // Add upload header
    private void addUploadHeader(RecyclerView recyclerView) {
        // Fetches the upload DAO that insertUploadedItem later uses, then reads every upload of
        // this channel that did not succeed.
        uploadBeanDao = DBhelper.getDaoSession(context).getUgcUploadBeanDao();
        List<UgcUploadBean> failedUploadlist = uploadBeanDao.queryBuilder()
                .where(UgcUploadBeanDao.Properties.IsSuccess.eq(false), UgcUploadBeanDao.Properties.Cid.eq(cid)).list();
        // add a upload header
        View inflateView = LayoutInflater.from(context).inflate(R.layout.layout_post_header, recyclerView, false);
        // Adds the post header above the list and seeds its items: a null placeholder at index 0,
        // then one failed row per unsuccessful upload. Each row carries its time key, so a later
        // "upload_complete" can find it.
        adapter.addHeader(inflateView);
        adapter.getPostItems().add(0, null);
        if (failedUploadlist != null && failedUploadlist.size() > 0) {

            for (int i = 0; i < failedUploadlist.size(); i++) {
                UgcPostStatusItem statusItem = new UgcPostStatusItem();
                statusItem.isFailed = true;
                statusItem.atype = failedUploadlist.get(i).getType();
                statusItem.mediaPath = failedUploadlist.get(i).getCover();
                statusItem.key = failedUploadlist.get(i).getTimeKey();
                adapter.getPostItems().add(statusItem);
            }
        }
    }

    private void initUploadHeader() {
        addUploadHeader(recyclerView);
    }

    /**
     * Inflates the error stub and wires its refresh button the first time either reference is
     * missing. Later calls only change the visibility.
     */
    private void showNetworkError(final int visibility) {
        if (refreshButton == null || networkErrorView == null) {
            View inflatedView = stubNetError.inflate();
            networkErrorView = (LinearLayout) inflatedView.findViewById(R.id.network_error);
            refreshButton = (ImageView) inflatedView.findViewById(R.id.refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setRefreshing(true);
                    scheduleLoad(REQUEST_AUTOREFRESH);
                }
            });
        }
        networkErrorView.setVisibility(visibility);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the configuration change to the current player, if any, before the fragment
        // handles it.
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().getCurrentPlayer().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }
}
