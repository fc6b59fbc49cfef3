/*
 * Shows a paged, single-column list of channels and lets the user follow or unfollow them.
 * onCreate sets up the local channel table, the event-bus listener, the back button and the list,
 * then requests the first page. Scrolling near the end appends a placeholder row and requests the
 * next page; WeMediaSublistSubscriber swaps that row for the results. Follow requests start from
 * "sub" and "unsub" bus events that carry a list position. WeMediaFollowSubscriber then updates
 * the local table and that row's subscribe flag. In onResume the activity also applies a subscribe
 * change reported through Constant.wemediastate.
 */
package com.ixrovo.ui.wemedia;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.SubChanelBean;
import com.valvato.greenbean.SubChanelBeanDao;
import com.valvato.nomalbean.Suballlist;
import com.valvato.nomalbean.Subfollow;
import com.valvato.nomalbean.Sublist;
import com.valvato.utils.LangUtils;
import com.ixrovo.R;
import com.ixrovo.ui.wemedia.adapter.WeMediaListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class WeMediaActivity extends BaseSwipeBackActivity {
    @BindView(R.id.wemedia_back)
    ImageView wemedia_back;
    @BindView(R.id.wemedialist)
    RecyclerView wemedialist;
    private WeMediaListAdapter adapter;
    /**
     * Backing list of the adapter. It is changed in place, and each change is followed by an
     * adapter notify call with matching indices.
     */
    private List<Suballlist> suballlists;
    /**
     * Page number sent with the next list request. It advances only after a page that returned
     * items, so an empty or failed page is asked for again on the next trigger.
     */
    private int page = 1;
    // the first scroll that reaches the bottom does not trigger a load
    private boolean ABC = true;
    /**
     * True while a list request is outstanding. The scroll listener will not start a second one
     * meanwhile.
     */
    private boolean loading = false;
    /**
     * 0 for the first load, 1 for a scroll-triggered append whose placeholder row must be removed
     * when the reply or error arrives.
     */
    private int loadMode;
    private Subscription busSubscription;
    /**
     * clickedPosition, currentId and followAction describe the one follow request in flight. They
     * are written before the request is sent and read by WeMediaFollowSubscriber.
     */
    private int clickedPosition;
    private String currentId;
    private String followAction;
    private Context context;
    private SubChanelBeanDao subChanelDao;
    /**
     * False from the start of a follow request until its result or error. While it is false, bus
     * events and new follow requests are ignored.
     */
    private boolean followReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_media);
        ButterKnife.bind(this);
        context = this;
        subChanelDao = DBhelper.getDaoSession(getApplication()).getSubChanelBeanDao();
        subscribeRxBus();
        bindBackClick();
        initRecyclerView();
        // initRecyclerView must run before this, since the subscriber appends to suballlists and
        // notifies adapter.
        loadPage(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constant.wemediastate is 1 or 0 after WeMediaDetailActivity completes a subscribe or
        // unsubscribe, and -1 after this activity is destroyed. The row at Constant.initentpos
        // gets the matching flag; any other value leaves the list unchanged.
        if (Constant.wemediastate == 1) {
            suballlists.get(Constant.initentpos).setIsSubscribe("1");
            adapter.notifyItemChanged(Constant.initentpos);
        } else if (Constant.wemediastate == 0) {
            suballlists.get(Constant.initentpos).setIsSubscribe("0");
            adapter.notifyItemChanged(Constant.initentpos);
        }

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    private void subscribeRxBus() {
        busSubscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (!followReady) {
                    return;
                }
                // The event code is used directly as an index into suballlists, so it must be a
                // position currently in the list.
                if (event.getTag().equals("sub")) {
                    Log.i("rxbus", "sub");
                    clickedPosition = event.getCode();
                    currentId = suballlists.get(event.getCode()).getId();
                    requestFollow(true);
                } else if (event.getTag().equals("unsub")) {
                    Log.i("rxbus", "unsub");
                    clickedPosition = event.getCode();
                    currentId = suballlists.get(event.getCode()).getId();
                    requestFollow(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private void loadPage(int mode) {
        loading = true;
        loadMode = mode;
        // Always requests the page held in the page counter; the mode only decides how the reply
        // is merged.
        Observable<Sublist> subObservable = ApiService.getService(this).getSublist("list", page, LangUtils.getLang(context));
        RetrofitManager.getInstance().load(subObservable, new WeMediaSublistSubscriber(), 804, lifecycleSubject);
    }

    private void initRecyclerView() {

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        wemedialist.setLayoutManager(staggeredGridLayoutManager);
        suballlists = new ArrayList<>();
        adapter = new WeMediaListAdapter(context, suballlists);
        wemedialist.setAdapter(adapter);
        wemedialist.addOnScrollListener(createScrollListener(staggeredGridLayoutManager));
    }

    private RecyclerView.OnScrollListener createScrollListener(final StaggeredGridLayoutManager staggeredGridLayoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] last = new int[1];
                // Loading starts only when every check passes: the last fully visible index is
                // within 10 of the end, and the scroll moved down by more than 25 pixels. The last
                // partly visible index must also be one of the final two positions, and no request
                // may be pending. With 30 items, that means a fully visible index of at least 20
                // and a visible index of at least 28.
                boolean isBottom = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(last)[0] >= adapter.getItemCount() - 10;
                int fLast = staggeredGridLayoutManager.findLastVisibleItemPositions(last)[0];
                int totalIemCount = staggeredGridLayoutManager.getItemCount();
                if (isBottom) {
                    if (dy > 25) {
                        if (fLast > totalIemCount - 3) {
                            if (!loading) {
                                if (!ABC) {
                                    loading = true;
                                    // Placeholder row with id "load". The subscriber removes the
                                    // last item on reply or error, which relies on this row still
                                    // being last.
                                    Suballlist re = new Suballlist();
                                    re.setId("load");
                                    suballlists.add(re);
                                    // The insertion notice is posted to run after this scroll
                                    // callback, since RecyclerView does not allow adapter changes
                                    // during one.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemInserted(suballlists.size() - 1);
                                        }
                                    });
                                    loadPage(1);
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

    private void bindBackClick() {
        wemedia_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private class WeMediaSublistSubscriber extends DefaultSubscriber<Sublist> {
        @Override
        public void onNext(Sublist o) {
            handleSublistResult(o);
        }

        @Override
        protected void onResultError(Exception e) {
            // In append mode the last item is the placeholder. Notifying at the new size gives its
            // old index: with 21 items, index 20 is removed.
            if (loadMode == 1) {
                suballlists.remove((suballlists.size() - 1));
                adapter.notifyItemRemoved(suballlists.size());
            }
            loading = false;
        }

        public void handleSublistResult(Sublist sublist) {
            if (loadMode == 0) {
                if (sublist != null) {
                    if (sublist.page != null && sublist.page.suballlist.size() > 0) {
                        suballlists.addAll(sublist.page.suballlist);
                        // The range starts at the first new index.
                        adapter.notifyItemRangeInserted(suballlists.size() - sublist.page.suballlist.size(), sublist.page.suballlist.size());
                        page++;
                    }
                }
            } else {
                // Example: 20 items plus the placeholder, and a page of 10. Index 20 is removed,
                // leaving 20 items; appending brings the list to 30, and the range (20, 10) is
                // inserted.
                if (sublist != null && sublist.page != null && sublist.page.suballlist.size() > 0) {
                    suballlists.remove((suballlists.size() - 1));
                    adapter.notifyItemRemoved(suballlists.size());
                    suballlists.addAll(sublist.page.suballlist);
                    adapter.notifyItemRangeInserted(suballlists.size() - sublist.page.suballlist.size(), sublist.page.suballlist.size());
                    page++;
                } else {
                    // An empty page removes only the placeholder and leaves page unchanged.
                    suballlists.remove((suballlists.size() - 1));
                    adapter.notifyItemRemoved(suballlists.size());
                }

            }
            loading = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        // Reset to -1 so the next onResume of a new instance does not reapply the last follow
        // change.
        Constant.wemediastate = -1;
        super.onDestroy();

    }

    private void requestFollow(boolean sub) {
        // Only one follow request at a time; a call made while one is pending does nothing.
        if (followReady) {
            followReady = false;
            Log.i("rxbus", "require" + sub);
            followAction = "sub";
            if (!sub) {
                followAction = "unsub";
            }
            Observable<Subfollow> subfollowObservable = ApiService.getService(this).getFollow(followAction, currentId, LangUtils.getLang(context));
            RetrofitManager.getInstance().load(subfollowObservable, new WeMediaFollowSubscriber(), 804, lifecycleSubject);
        }

    }

    private class WeMediaFollowSubscriber extends DefaultSubscriber<Subfollow> {
        @Override
        public void onNext(Subfollow subfollow) {
            handleFollowResult(subfollow);
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showShortToast(context, getResources().getString(R.string.nonet_toast));
            followReady = true;
        }

        public void handleFollowResult(Subfollow subfollow) {
            // Status "1" counts as success. Any other status changes neither the table nor the
            // row, but still frees followReady.
            if (subfollow.getStatus().equals("1")) {
                if (followAction.equals("sub")) {
                    SubChanelBean subChanelBean = new SubChanelBean();
                    subChanelBean.setSubbid(currentId);
                    // Following stores the channel id locally; unfollowing deletes every row with
                    // that id in one transaction.
                    subChanelDao.insertOrReplace(subChanelBean);
                    suballlists.get(clickedPosition).setIsSubscribe("1");
                } else {
                    subChanelDao.deleteInTx(subChanelDao.queryBuilder().where(SubChanelBeanDao.Properties.Subbid.eq(currentId)).list());
                    suballlists.get(clickedPosition).setIsSubscribe("0");
                }
                adapter.notifyItemChanged(clickedPosition);
            }
            // Reset on both paths, so a rejected request does not block later follow actions.
            followReady = true;
        }
    }
}
