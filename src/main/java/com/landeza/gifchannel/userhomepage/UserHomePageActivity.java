/*
 * Shows one user's profile: a header with avatar, nickname and description sits above a 3-column
 * grid of that user's posts, which are fetched in pages of 30. The first load is type 2. It
 * inserts posts at the top and records the server's total. Later loads are type 1: scrolling to
 * the bottom triggers them, they append, and they stop once a page comes back empty or the offset
 * reaches the total. Each received page is also written to the local database through the greenDAO
 * item DAO. An event-bus subscription keeps like, comment, download and share counts in step,
 * removes deleted posts, and finishes the avatar flow of picking an image (request 2 or 3),
 * cropping it (request 4), uploading it and updating the user info. Whenever the adapter has a
 * header, list index p is adapter position p+1.
 */
package com.landeza.gifchannel.userhomepage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import android.util.Base64;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.upload.UploadAvatarService;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.DBhelper;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.HolgaHomePageResult;
import com.valvato.greenbean.HolgaUgcItem;
import com.valvato.greenbean.HolgaUgcItemDao;
import com.valvato.greenbean.UgcReviewResult;
import com.valvato.greenbean.UserInfoResult;
import com.valvato.nomalbean.ShareInfo;
import com.valvato.nomalbean.UserHomePageBean;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mkit.player.controller.PlayerManager;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class UserHomePageActivity extends BaseSwipeBackActivity{

    public final int columnCountSmall = 2;
    /**
     * Span count of the GridLayoutManager built in setupRecyclerView.
     */
    public final int columnCount = 3;
    /**
     * Kept so onDestroy can unsubscribe; otherwise bus events could reach this activity after its
     * views are unbound.
     */
    private Subscription busSubscription;
    private Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.recyclerview_user)
    RecyclerView recyclerView;
    @BindView(R.id.network_error)
    LinearLayout network_error;
    @BindView(R.id.user_homepage_empty)
    ImageView user_homepage_empty;
    @BindView(R.id.tv_top_nickname)
    TextView tv_top_nickname;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.progress_loading)
    ProgressBar progress_loading;
    @BindView(R.id.tv_upload_success)
    TextView tv_upload_success;
    /**
     * Post list shared by reference with HomePageAdapter. Index 0 is the first post, not the
     * header, so every change here must be followed by a notify call shifted by one when the
     * adapter has a header.
     */
    private List<UserHomePageBean> posts;
    private GridLayoutManager layoutManager;
    private HomePageAdapter adapter;
    private String authorId;
    /**
     * Start index of the next page request. The scroll listener adds pageSize before requesting,
     * e.g. 0 becomes 30, and 30 is requested only if 30 < total.
     */
    private int offset = 0;
    private int pageSize = 30;
    /**
     * Post count reported by the type-2 load; it is decremented locally when a post is deleted.
     */
    private int total;
    /**
     * Allows one append request at a time. The scroll listener sets it and the subscriber clears
     * it. When no request is made because noMoreData or offset >= total, nothing clears it, so
     * paging stops.
     */
    private boolean isLoading = false;
    /**
     * Set when an append page returns no posts; the scroll listener then makes no further
     * requests.
     */
    private boolean noMoreData = false;
    /**
     * Kept in a field because HomePageSubscriber reads it when the response arrives to choose
     * between insert-at-top (2) and append (1).
     */
    private int loadType;
    private HolgaUgcItemDao ugcItemDao;
    /**
     * Text label matching loadType: "pullup" for 1, "autorefresh" for 2.
     */
    private String loadMode;
    private String nickname;
    private String describe;
    /**
     * Bottom edge in pixels of the header's nickname view, measured after user info arrives. The
     * scroll listener compares it with the header's clipped top to toggle the nickname in the top
     * bar.
     */
    private int nicknameBottom;
    private String avatar;
    private String uuid;
    /**
     * Absolute path of the file the crop activity writes. It is passed to the upload service and
     * later shown in the header after a successful update.
     */
    private String cropPath;
    /**
     * Avatar URL delivered by the upload-success event; saved to preferences and to the adapter
     * once the update succeeds.
     */
    private String uploadedImageUrl;
    /**
     * Base64 of the bytes of the uploaded URL string, sent as the avatar field of the user-info
     * update.
     */
    private String avatarBase64;


    /**
     * Views are bound first because every later step touches them. Intent extras are read before
     * setupRecyclerView because the adapter is built with cid, position and uuid.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_homepage);
        unbinder = ButterKnife.bind(this);
        ugcItemDao = DBhelper.getDaoSession(getApplicationContext()).getHolgaUgcItemDao();
        readIntentExtras();
        setupBackButton();
        setupRecyclerView();
        subscribeEvents();

        // The first page is posted to run 50 ms later with loadType 2, so its result goes through
        // the insert-at-top branch and sets total.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHomePage(2);
            }
        }, 50);
    }

    private void setupBackButton() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * authorId comes from the intent when it is non-empty and otherwise from CheckUtils.checkUID.
     * cid defaults to 0 and position to -1, and uuid stays null when the extra is absent or empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("authorId"))) {
            authorId = intent.getStringExtra("authorId");
        } else {
            authorId = CheckUtils.checkUID(this);
        }
        cid = intent.getIntExtra("cid", 0);
        position = intent.getIntExtra("position", -1);

        if(!TextUtils.isEmpty(getIntent().getStringExtra("uuid"))){
            uuid = getIntent().getStringExtra("uuid");
        }
    }

    /**
     * cid is sent with every page request and stored as a string on each cached item; position is
     * only handed to the adapter.
     */
    private int cid = 0;
    private int position;

    /**
     * The adapter is created with the same posts list, so later addAll and remove calls here
     * become visible to it after a notify. setHeaderInfo runs while avatar, describe and nickname
     * are still null; the show* methods fill the header once loadUserInfo returns.
     */
    private void setupRecyclerView() {
        posts = new ArrayList<>();
        layoutManager = new GridLayoutManager(this,columnCount);
        adapter = new HomePageAdapter(this, recyclerView,cid,position,uuid,posts,layoutManager,this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setHeader(rl_root,true,authorId,avatar,describe,nickname);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int childCount;
            int itemCount;
            int firstVisibleItem;
            final Rect visibleRect = new Rect();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) { //check for scroll down
                    childCount = layoutManager.getChildCount();
                    itemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading) {
                        // The bottom has been reached when the attached children run to the last
                        // item. For example, with 31 items (header plus 30 posts), the first
                        // visible at 25 and 6 attached, 25 + 6 >= 31 fires a load.
                        if ((childCount + firstVisibleItem) >= itemCount) {
                            isLoading = true;
                            if (!noMoreData) {
                                // The offset is advanced before the bound check, so the request
                                // asks for the next page. If offset reaches total, no request is
                                // made and isLoading stays set.
                                offset = offset + pageSize;
                                if (offset < total) {
                                    loadHomePage(1);
                                }
                            }
                        }
                    }
                }
                // Only runs while adapter position 0 (the header) is the first visible item.
                // visibleRect.top is how much of the header is scrolled off. While that is at most
                // nicknameBottom, the header nickname is still showing and the top-bar copy is
                // hidden; past it, the top bar shows the nickname.
                View firstChild = layoutManager.getChildAt(0);
                if(firstChild.getLocalVisibleRect(visibleRect) && layoutManager.findFirstVisibleItemPosition() == 0)
                {
                    Log.d("jdoe",visibleRect.top+"         "+ nicknameBottom);
                    if(visibleRect.top <= nicknameBottom){
                        tv_top_nickname.setVisibility(View.GONE);

                    }else{
                        tv_top_nickname.setVisibility(View.VISIBLE);
                        tv_top_nickname.setText(nickname);
                    }
                }


                super.onScrolled(view, dx, dy);
            }
        });
        loadUserInfo();


    }
    /**
     * Requests pageSize posts starting at the current offset for authorId and cid. The result goes
     * to a new HomePageSubscriber, which reads the loadType stored here.
     */
    private void loadHomePage(int loadType) {
        this.loadType = loadType;
        if (loadType == 1) {
            loadMode = "pullup";
        } else if (loadType == 2){
            loadMode = "autorefresh";
        }
        Observable<HolgaHomePageResult> call = ApiService.getService(this).
                getUserHomePageData("mobile-client", LangUtils.getLang(this), cid, authorId, offset, pageSize);
        RetrofitManager.getInstance().load(call, new HomePageSubscriber(), 804, lifecycleSubject);
    }
    private class HomePageSubscriber extends DefaultSubscriber {

        @Override
        protected void onResultError(Exception e) {
            // Clears the gate so a later scroll to the bottom can try again; a failed append
            // steps offset back so the same page is requested again.
            if (loadType == 1) {
                offset = offset - pageSize;
            }
            isLoading = false;
        }

        @Override
        public void onNext(Object o) {
            HolgaHomePageResult result = (HolgaHomePageResult) o;
            handleHomePage(result);
        }

        /**
         * Type 2 inserts at the top and sets total. Any other type appends and either clears the
         * gate or marks the end of data.
         */
        public void handleHomePage(HolgaHomePageResult result){
            if (loadType == 2) {
                Log.i("goingway", "0");
                if (result != null && result.data != null && result.data.userHomePageBean != null && result.data.userHomePageBean.size() > 0) {
                    // ButterKnife's unbind in onDestroy nulls bound views, so a null view means
                    // the screen is gone and the result is dropped. An empty type-2 result changes
                    // nothing on screen.
                    if(user_homepage_empty == null){
                        return;
                    }
                    total = result.data.total;

                    showTotalCount(total);
                    network_error.setVisibility(View.GONE);
                    List<UserHomePageBean> posts = result.data.userHomePageBean;

                    // Inserted at list index 0. With a header this is adapter range 1..n, so the
                    // header keeps position 0.
                    UserHomePageActivity.this.posts.addAll(0, posts);
                    if(adapter.hasHeader()){
                        adapter.notifyItemRangeInserted(1,posts.size());
                    }else{
                        adapter.notifyItemRangeChanged(0,posts.size());
                    }

                    if(total > 0){
                        user_homepage_empty.setVisibility(View.GONE);
                    }
                    cacheUgcItems(posts);
                    Log.d("jjjdoe","notify");
                }

            } else {
                // The empty and error views are hidden before the result is checked, so an empty
                // append page also hides them.
                if(user_homepage_empty == null || network_error == null){
                    return;
                }
                user_homepage_empty.setVisibility(View.GONE);
                network_error.setVisibility(View.GONE);
                Log.i("goingway", "1");
                if (result != null && result.data != null && result.data.userHomePageBean != null && result.data.userHomePageBean.size() > 0) {
                    Log.i("goingway", "2");
                    // Size before appending is the first new list index. For example, with 30
                    // posts and a header the new items are inserted at adapter position 31 onward.
                    int startInsertIndex = UserHomePageActivity.this.posts.size();
                    List<UserHomePageBean> posts = result.data.userHomePageBean;
                    UserHomePageActivity.this.posts.addAll(posts);
                    if(adapter.hasHeader()){
                        adapter.notifyItemRangeInserted(startInsertIndex+1, posts.size());
                    }else{
                        adapter.notifyItemRangeInserted(startInsertIndex, posts.size());

                    }
                    isLoading = false;
                    cacheUgcItems(posts);
                }else {
                    Log.i("goingway", "4");
                    noMoreData = true;
                    isLoading = false;
                }

            }
        }
    }


    /**
     * Copies each bean into a HolgaUgcItem. Nested objects (share info, author, images, comments,
     * covers, channels) are stored as Gson JSON strings, with the current language and cid
     * recorded. All rows are written in one transaction that replaces rows with the same key, so
     * reloading a page does not duplicate entries.
     */
    private void cacheUgcItems(List<UserHomePageBean> posts) {
        List<HolgaUgcItem> items = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {

            HolgaUgcItem item = new HolgaUgcItem();
            item.setUuid(posts.get(i).getUuid());
            item.setContent(posts.get(i).getContent());
            item.setLang(LangUtils.getLang(this));
            item.setPlayUrl(posts.get(i).getPlayUrl());
            item.setDownCount(posts.get(i).getDownCount());
            item.setShareInfo(new Gson().toJson(posts.get(i).getShareInfo()));
            item.setAuthor(new Gson().toJson(posts.get(i).getAuthor()));
            item.setImages(new Gson().toJson(posts.get(i).getImages()));
            item.setComments(new Gson().toJson(posts.get(i).getComments()));
            item.setCovers(new Gson().toJson(posts.get(i).getCovers()));
            item.setGroupChannels(new Gson().toJson(posts.get(i).getChannels()));
            item.setAddTime(posts.get(i).getAddTime());
            item.setAtype(posts.get(i).getAtype());
            item.setLikeCount(posts.get(i).getLikeCount());
            item.setDislikeCount(posts.get(i).getDislikeCount());
            item.setCommentCount(posts.get(i).getCommentCount());
            item.setRecommendCount(posts.get(i).getRecommendCount());
            item.setReadCount(posts.get(i).getReadCount());
            item.setStrategyId(posts.get(i).getStrategyId());
            item.setCid(cid + "");
            item.setBatch(posts.get(i).getBatch());
            item.setWay(posts.get(i).getWay());


            items.add(item);

        }
        ugcItemDao.insertOrReplaceInTx(items);

    }

    /**
     * Writes "<my_post>(total)" into the header. It only finds the view while the header is
     * attached child 0; otherwise findViewById returns null and the text is left unchanged.
     */
    private void showTotalCount(int total) {
        if(recyclerView != null){
            TextView view = (TextView) recyclerView.getChildAt(0).findViewById(R.id.user_homepage_total);

            if(view != null){
                view.setText(getString(R.string.my_post)+"("+total+")");
            }
        }

    }
    /**
     * Each show* method returns early when there is no list, no attached first child or no
     * adapter. Otherwise it writes the value into the visible header view and also into the
     * adapter, so the header shows it again when it is rebound after scrolling.
     */
    private void showDescription(String description) {
        if(recyclerView == null){
            return;
        }
        if(recyclerView.getChildAt(0) == null){
            return;
        }
        if(adapter == null){
            return;
        }
        TextView view = (TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_description);
        if(view != null){
            view.setVisibility(View.VISIBLE);
            view.setText(description);
        }
        adapter.setDescription(description);
    }
    /**
     * Same guards as showDescription; the adapter keeps the nickname for later header binds.
     */
    private void showNickname(String nickname) {
        if(recyclerView == null){
            return;
        }
        if(recyclerView.getChildAt(0) == null){
            return;
        }
        if(adapter == null){
            return;
        }
        TextView view = (TextView) recyclerView.getChildAt(0).findViewById(R.id.user_homepage_nickname);
        if(view != null){
            view.setVisibility(View.VISIBLE);
            view.setText(nickname);
        }
        adapter.setNickname(nickname);
    }
    /**
     * Same guards; the avatar is loaded through MkitImageLoader and the URL is kept in the
     * adapter.
     */
    private void showAvatar(String avatar) {
        if(recyclerView == null){
            return;
        }
        if(recyclerView.getChildAt(0) == null){
            return;
        }
        if(adapter == null){
            return;
        }
        ImageView view = (ImageView) recyclerView.getChildAt(0).findViewById(R.id.user_homepage_head);
        if(view != null){
            view.setVisibility(View.VISIBLE);
            MkitImageLoader.loadImageWithCircleCrop(getBaseContext(), avatar, view);
        }
        adapter.setHeadImage(avatar);
    }
    /**
     * Events are routed by tag. getCode is an index into posts (not an adapter position) and
     * getExtra carries an absolute count. Each branch changes the bean first and then notifies the
     * one adapter item, adding 1 when there is a header.
     */
    private void subscribeEvents() {
        busSubscription = EventBus.getInstance()
                .observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        if(event.getTag().equals("homepage_update_like")){
                            int position = event.getCode();
                            // A like event adds one to the count and marks the post as liked,
                            // unlike the likeCount event, which sets an absolute value.
                            posts.get(position).setLikeCount(posts.get(position).getLikeCount()+1);
                            posts.get(position).setLiked(true);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);//点赞之后只刷新一下item
                            }else {
                                adapter.notifyItemChanged(position);//点赞之后只刷新一下item
                            }


                        }
                        else if(event.getTag().equals("homepage_update_likeCount")){
                            int position = event.getCode();
                            int likeCount = event.getExtra();
                            posts.get(position).setLikeCount(likeCount);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);//点赞之后只刷新一下item
                            }else {
                                adapter.notifyItemChanged(position);//点赞之后只刷新一下item
                            }

                        }

                        else if(event.getTag().equals("homepage_update_comment")){
                            int position = event.getCode();
                            // Adds one comment; "homepage_comment_reduce" below subtracts one in
                            // the same way.
                            posts.get(position).setCommentCount(posts.get(position).getCommentCount()+1);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);
                            }else {
                                adapter.notifyItemChanged(position);
                            }
                        }
                        else if(event.getTag().equals("homepage_update_commentCount")){
                            int position = event.getCode();
                            int commentCount = event.getExtra();
                            posts.get(position).setCommentCount(commentCount);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);
                            }else {
                                adapter.notifyItemChanged(position);
                            }
                        }

                        else if(event.getTag().equals("homepage_update_likeCount")){
                            int position = event.getCode();
                            int likeCount = event.getExtra();
                            posts.get(position).setLikeCount(likeCount);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);//点赞之后只刷新一下item
                            }else {
                                adapter.notifyItemChanged(position);//点赞之后只刷新一下item
                            }
                        }
                        else if(event.getTag().equals("homepage_update_downCount")){
                            int position = event.getCode();
                            int downCount = event.getExtra();
                            posts.get(position).setDownCount(downCount);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);
                            }else {
                                adapter.notifyItemChanged(position);
                            }
                        }
                        else if(event.getTag().equals("homepage_update_shareCountWhatsApp")){
                            int position = event.getCode();
                            int shareCountWhatsApp = event.getExtra();
                            // ShareInfo is rebuilt with the new WhatsApp count, keeping the
                            // current Facebook count; the constructor takes Facebook first, as
                            // both branches show.
                            posts.get(position).setShareInfo(new ShareInfo(posts.get(position).getShareInfo().getShareCountFacebook(),shareCountWhatsApp));
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);
                            }else {
                                adapter.notifyItemChanged(position);
                            }
                        }

                        else if(event.getTag().equals("homepage_update_shareCountFacebook")){
                            int position = event.getCode();
                            int shareCountFacebook = event.getExtra();
                            posts.get(position).setShareInfo(new ShareInfo(shareCountFacebook,posts.get(position).getShareInfo().getShareCountWhatsApp()));
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);
                            }else {
                                adapter.notifyItemChanged(position);
                            }
                        }
                        else if(event.getTag().equals("homepage_comment_reduce")){
                            int position = event.getCode();
                            posts.get(position).setCommentCount(posts.get(position).getCommentCount()-1);
                            if(adapter.hasHeader()){
                                adapter.notifyItemChanged(position+1);
                            }else {
                                adapter.notifyItemChanged(position);
                            }
                        }
                        else if(event.getTag().equals("delete_self_homepage_article")){
                            // uuid, atype and sourceId are read before the post is removed because
                            // they come from that element. The server delete is sent without
                            // waiting for its result, and the local list is changed at once.
                            int position = event.getCode();
                            try {
                                String uuid=  posts.get(position).getUuid();
                                deleteUgcArticle(uuid, "" + posts.get(position).getAtype(),posts.get(position).getSourceId());
                                posts.remove(position);
                                if(adapter.hasHeader()){
                                    adapter.notifyItemRemoved(position+1);
                                    // Items after the removed one shift up by one, so this range
                                    // is rebound to refresh their positions.
                                    adapter.notifyItemRangeChanged(position+1,posts.size()-1);
                                }else{
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeChanged(position,posts.size()-1);
                                }


                                total -= 1;
                                showTotalCount(total);
                            }catch (IndexOutOfBoundsException e){
                                Log.w("UserHomePageActivity","position: "+position+" size:"+posts.size());
                            }
                        }
                        else if(event.getTag().equals("homepage_upload_success")){
                            // The event message carries the uploaded image URL. An empty message
                            // skips the update.
                            uploadedImageUrl = event.getMessage();
                            if(!TextUtils.isEmpty(uploadedImageUrl)){
                                avatarBase64 = encodeBase64(uploadedImageUrl);
                                Log.d("jdoe","imageurl  "+ uploadedImageUrl+"   +base64  "+avatarBase64);
                                try {
                                    updateUserInfo();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        else if(event.getTag().equals("homepage_upload_failed")){

                            // Shown both for a failed upload and for a failed user-info update.
                            ToastUtil.showCenteredToast(UserHomePageActivity.this,getResources().getString(R.string.upload_failed));
                        }
                    }
                });
    }
    /**
     * Encodes the bytes of the given string itself, taken with the platform default charset, not
     * the image contents.
     */
    public static String encodeBase64(String bitmapUrl) {
        return Base64.encodeToString(bitmapUrl.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Sends the current nickname together with avatarBase64; describe is not part of the request.
     * It is declared to throw because URLEncoder.encode with a charset name can throw
     * UnsupportedEncodingException, and the caller catches it.
     */
    private void updateUserInfo() throws Exception {
        String encodedNickname = nickname;
        if(nickname != null){
            encodedNickname = URLEncoder.encode(nickname,"utf-8");
        }
        if(describe != null){
            URLEncoder.encode(describe,"utf-8");
        }
        Observable<Void> networkCall = ApiService
                .getService(this)
                .updateUserInfo(encodedNickname,avatarBase64);
        RetrofitManager.getInstance().load(networkCall, new UpdateUserInfoSubscriber(), 804, lifecycleSubject);
    }

    /**
     * On success, nickname, the uploaded avatar URL and describe are saved to shared preferences
     * and handed to the adapter. The header image is loaded from the local cropped file at
     * cropPath.
     */
    private class UpdateUserInfoSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object o) {
            onUpdateSuccess((Void) o);
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showCenteredToast(UserHomePageActivity.this,getResources().getString(R.string.upload_failed));
        }

        public void onUpdateSuccess(Void reuslt){

            SharedPrefUtil.saveString(UserHomePageActivity.this, "nickname", nickname);
            SharedPrefUtil.saveString(UserHomePageActivity.this, "avatar", uploadedImageUrl);
            SharedPrefUtil.saveString(UserHomePageActivity.this, "describe", describe);
            ImageView avatar = (ImageView) recyclerView.getChildAt(0).findViewById(R.id.user_homepage_head);
            adapter.setHeadImage(uploadedImageUrl);
            adapter.setDescription(describe);
            adapter.setNickname(nickname);
            MkitImageLoader.loadImageWithCircleCrop(getBaseContext(), cropPath, avatar);
            ToastUtil.showCenteredToast(UserHomePageActivity.this,getResources().getString(R.string.upload_success));
        }
    }

    /**
     * Errors are ignored, so the header keeps whatever it showed before.
     */
    private class UserInfoSubscriber extends DefaultSubscriber {

        @Override
        protected void onResultError(Exception e) {

        }
        @Override
        public void onNext(Object o) {
            UserInfoResult result = (UserInfoResult) o;
            handleUserInfo(result);
        }
        /**
         * Only non-empty fields overwrite the stored values. Description and nickname are
         * URL-decoded as UTF-8 and keep their raw text if decoding fails. nicknameBottom is
         * measured last, after the nickname text has been set.
         */
        public void handleUserInfo(UserInfoResult result){
            if(result == null || result.data == null){
                return;
            }
            if(!TextUtils.isEmpty(result.data.avatar)){
                avatar = result.data.avatar;
                showAvatar(avatar);

            }
            if(!TextUtils.isEmpty(result.data.describe)){
                describe = result.data.describe;
                try {
                    describe = URLDecoder.decode(describe,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showDescription(describe);
            }
            if(!TextUtils.isEmpty(result.data.nickname)){
                nickname = result.data.nickname;
                try {
                    nickname = URLDecoder.decode(nickname,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showNickname(nickname);
            }
            nicknameBottom = getNicknameBottom();
        }
    }
    /**
     * Called from setupRecyclerView and again from every onResume, so on first launch it runs
     * twice and later it refreshes the header whenever the screen returns.
     */
    public void loadUserInfo(){
        Observable<UserInfoResult> networkCall = ApiService
                .getService(this)
                .getUserHomePageInfo(authorId);
        RetrofitManager.getInstance().load(networkCall, new UserInfoSubscriber(), 804, lifecycleSubject);
    }


    /**
     * atype arrives as text and source_id as an int, both taken from the post being deleted.
     */
    private void deleteUgcArticle(String uuid,String atype,int source_id) {
        Observable<UgcReviewResult> call = ApiService.getService(this)
                .deleteUgcArticle(uuid,LangUtils.getLang(this),atype,source_id);
        RetrofitManager.getInstance().load(call, new DeleteArticleSubscriber(), 804, lifecycleSubject);
    }
    /**
     * Only logs the server code; the post has already been removed locally whatever the server
     * answers.
     */
    private class DeleteArticleSubscriber extends DefaultSubscriber {


        @Override
        protected void onResultError(Exception e) {

            Log.e("tag",e.getMessage()+"");
        }
        @Override
        public void onNext(Object o) {
            UgcReviewResult result = (UgcReviewResult) o;
            handleDeleteResult(result);
        }
        public void handleDeleteResult(UgcReviewResult result){
            Log.e("tag",result.code+"");


        }
    }

    /**
     * getBottom is relative to the nickname's parent inside the header. It is read from layout
     * child 0, which is the header only while the list is scrolled to the top.
     */
    public int getNicknameBottom() {
        View view = layoutManager.getChildAt(0).findViewById(R.id.user_homepage_nickname);
        if(view == null){
            return nicknameBottom;
        }
        return view.getBottom();
    }

    /**
     * Resumes the player only if one exists, then reloads user info so header edits made elsewhere
     * appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if(PlayerManager.getInstance().getCurrentPlayer() != null){
            PlayerManager.getInstance().resume();
        }
        loadUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if(PlayerManager.getInstance().getCurrentPlayer() != null){
            PlayerManager.getInstance().getCurrentPlayer().pause();
        }
    }
    /**
     * The bus is unsubscribed before unbinding so no event touches nulled views. The player is
     * released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if(busSubscription != null && !busSubscription.isUnsubscribed()){
            busSubscription.unsubscribe();
        }
        unbinder.unbind();
        if(PlayerManager.getInstance().getCurrentPlayer() != null){
            PlayerManager.getInstance().release();
        }
        super.onDestroy();
    }
    /**
     * Passes the new configuration to the current player, if any, before the base class handles
     * it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(PlayerManager.getInstance().getCurrentPlayer() != null){
            PlayerManager.getInstance().getCurrentPlayer().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }
    /**
     * With an active player, the activity finishes only when PlayerManager.onBackPressed returns
     * true; otherwise the player takes the press.
     */
    @Override
    public void onBackPressed() {
        if(PlayerManager.getInstance().getCurrentPlayer() != null){
            if(PlayerManager.getInstance().onBackPressed()){
                finish();
            }
        }else {
            finish();
        }
    }


    /**
     * Asks the system crop activity for a 1:1, 300x300 crop of the source image. With return-data
     * false the result is written to a new timestamped JPEG in the cache directory (cropPath)
     * instead of coming back in the intent, and it returns under request code 4.
     */
    private void cropImage(String path) {
        File imageFile = new File(FileUtils.getCacheDirectory(this)+"/"+System.currentTimeMillis()+".jpg");
        cropPath = imageFile.getAbsolutePath();
        Log.d("jdoe","crop   "+cropPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, 4);
    }

    /**
     * Requests 2 and 3 both return a source image path, under the keys "imageUrl" and "path", and
     * both go to cropping. Request 4 means the crop finished; the upload service then reports back
     * through the two tags handled in subscribeEvents.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 2 && resultCode == RESULT_OK){
            String imageUrl = data.getStringExtra("imageUrl");
            cropImage(imageUrl);
        }
        else if(requestCode == 3 && resultCode == RESULT_OK){
            String path = data.getStringExtra("path");
            cropImage(path);
        }
        else if(requestCode == 4 && resultCode == RESULT_OK){
            UploadAvatarService.start(this,cropPath,"homepage_upload_success","homepage_upload_failed");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
