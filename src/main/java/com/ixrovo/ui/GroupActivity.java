/*
 * Shows group channels from the local greenDAO database in a four-column grid and opens the
 * user-content list for a tapped group. setupViews runs once in onCreate, after binding. It
 * queries ChannelItem rows with type 3 and the stored language, sorted by position, and passes
 * that same list to GroupAdapter. Because the adapter and the click handler share the list, a
 * click position indexes straight into channelItems. Each tap sends an analytics event, then
 * starts UgcListActivity. Umeng session tracking follows onResume and onPause.
 */
package com.ixrovo.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.widget.SpacesItemDecoration;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.UgcListActivity;
import com.ixrovo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupActivity extends BaseSwipeBackActivity {
    private Unbinder unbinder;
    private Context context;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<ChannelItem> channelItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        unbinder = ButterKnife.bind(this);
        context = this;
        setupViews();
    }

    private void setupViews() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(R.string.group);

        channelItems = new ArrayList<>();
        channelItems.clear();

        QueryBuilder<ChannelItem> qb = DBhelper.getDaoSession(context).getChannelItemDao().queryBuilder();
        String lang = SharedPrefUtil.getString(context, "language", "");
        // Only rows whose Lang equals the stored preference are listed; when nothing matches, the
        // grid is empty.
        channelItems = qb.where(ChannelItemDao.Properties.Type.eq(3),
                ChannelItemDao.Properties.Lang.eq(lang))
                .orderAsc(ChannelItemDao.Properties.Position).list();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The spacing is given in dp and converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dpToPx(context, 16f), 0, 4));
        GroupAdapter groupAdapter = new GroupAdapter(context, channelItems);
        groupAdapter.setOnGroupClickListener(new GroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(int position) {
                //点击分组统计
                EventSender.sendEvent(context, "club_ent_" + channelItems.get(position).getChannelId());
                UgcListActivity.start(GroupActivity.this, channelItems.get(position).getChannelId(), channelItems.get(position).getName(), channelItems.get(position).getIcon());
            }
        });
        recyclerView.setAdapter(groupAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng pairs onResume with onPause to time each visit to this screen.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }
}
