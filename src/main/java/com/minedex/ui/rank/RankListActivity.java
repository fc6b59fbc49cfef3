/*
 * Shows a leaderboard. onCreate binds the views, sets up the share and back buttons, attaches an
 * adapter to an empty list, and then requests the rank list. The response arrives in
 * RankSubscriber, which numbers the entries by position, appends them to the same list object the
 * adapter holds, and tells the adapter to redraw. Because the list is shared by reference, it must
 * exist before the request starts and is only ever mutated, never replaced. The view bindings made
 * in onCreate are released in onDestroy.
 */
package com.minedex.ui.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.util.ToastUtil;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.SharedPrefUtil;
import com.minedex.R;
import com.minedex.bean.RankListBean;
import com.minedex.bean.RankListItem;
import com.minedex.http.MillionaireService;
import com.minedex.ui.BaseFullscreenActivity;
import com.minedex.ui.share.InviteSharePopup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RankListActivity extends BaseFullscreenActivity {

    private Context context;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    private Unbinder unbinder;
    public boolean hasLoaded = false;
    public boolean hasShown = false;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ranklist);
        // Binding must run after setContentView and before initShareButton and initRecyclerView,
        // because both use the bound view fields, which stay null until this call.
        unbinder = ButterKnife.bind(this);
        // context must be assigned before initShareButton, which reads preferences through it and
        // would otherwise receive null.
        context = this;

        initShareButton();
        initRecyclerView();
        // The request starts last because RankSubscriber writes into rankList and adapter, which
        // initRecyclerView creates.
        loadRankList();
    }

    private List<RankListItem> rankList;
    private RankListAdapter adapter;

    private void initRecyclerView() {

        rankList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this exact list instance, so handleRankList fills it with addAll
        // rather than assigning a new list.
        adapter = new RankListAdapter(this, rankList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadRankList() {
        Observable source = MillionaireService.getService(this).getRankList();
        // RankSubscriber receives the result, and the activity's lifecycleSubject is handed to the
        // loader along with the request.
        RetrofitManager.getInstance().load(source, new RankSubscriber(), 804, this.lifecycleSubject);
    }


    private class RankSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            handleRankList((RankListBean) o);
        }

        @Override
        protected void onResultError(Exception exception) {
            // Errors reported through DefaultSubscriber show the same no-network toast as a 501
            // response.
            ToastUtil.showLongToast(context, context.getString(R.string.nonet_toast));
        }

        public void handleRankList(RankListBean model) {
            // The list is filled only when the success flag is set, the status is 200 and data is
            // non-null. A successful response with code 501 shows the no-network toast. Any other
            // response is dropped without a message.
            if (model.isSucc() && 200 == model.getStatus() && model.data != null) {
                List<RankListItem> items = model.data.rankListItems;
                // Ranks are 1-based and follow server order, so the first item gets 1 and the
                // fourth gets 4, which the adapter prints in its middle rows.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setRank(i + 1);
                }
                // addAll appends to whatever the list already holds.
                rankList.addAll(items);
                adapter.notifyDataSetChanged();
            } else if (model.isSucc() && 501 == model.getCode()) {
                ToastUtil.showLongToast(context, context.getString(R.string.nonet_toast));
            }
        }
    }

    private void initShareButton() {
        // A missing utype key falls back to "0". As a result, missing, empty or "0" values hide
        // the button, and INVISIBLE keeps its space in the layout.
        final String utype = SharedPrefUtil.getString(context, "utype", "0");
        if (TextUtils.equals(utype, "0") || TextUtils.isEmpty(utype)) {
            ivShare.setVisibility(View.INVISIBLE);
        } else {
            ivShare.setVisibility(View.VISIBLE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives 5 as its share source and attaches it to every share event it
                // sends.
                InviteSharePopup inviteSharePopup = new InviteSharePopup(context, RankListActivity.this, 5);
                inviteSharePopup.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields and throws if it is called a second time.
        unbinder.unbind();
    }

}
