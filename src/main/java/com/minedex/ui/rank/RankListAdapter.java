/*
 * Feeds the leaderboard entries into a RecyclerView using two row layouts. Position 0 is a header
 * showing entries 0 to 2, and every later position shows one entry, starting at index 3.
 * getItemViewType picks the layout by position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder dispatches by holder class to the binding method. The items list is the
 * same object the activity fills, so new entries appear once it calls notifyDataSetChanged.
 */
package com.minedex.ui.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.minedex.R;
import com.minedex.bean.RankListItem;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RankListItem> items;

    /**
     * The two view type values only need to differ from each other; onCreateViewHolder compares
     * against them.
     */
    private int viewTypeTop = 1;
    private int viewTypeMiddle = 2;

    public RankListAdapter(Context context, List<RankListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeTop;
        } else {
            return viewTypeMiddle;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder would stay null only for a view type other than these two, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == viewTypeTop) {
            View redPacketItemView = LayoutInflater.from(context).inflate(R.layout.item_ranklist_top, parent,false);
            holder = new TopViewHolder(redPacketItemView);
        } else if (viewType == viewTypeMiddle) {
            View redPacketItemView = LayoutInflater.from(context).inflate(R.layout.item_ranklist_middle, parent,false);
            holder = new MiddleViewHolder(redPacketItemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by position, so it always matches the layout
        // chosen in onCreateViewHolder.
        if (holder instanceof TopViewHolder) {
            bindTopHolder((TopViewHolder) holder, position);
        } else if (holder instanceof MiddleViewHolder) {
            bindMiddleHolder((MiddleViewHolder) holder, position);
        }
    }

    // The first row shows the top three entries together.
    @Override
    public int getItemCount() {
        // With 10 entries this gives 8 rows: one header plus 7 middle rows covering items 3 to 9.
        return items.size() - 2;
    }

    private void bindTopHolder(TopViewHolder topViewHolder, int position) {

        // Avatars and nicknames are written only when non-empty. Income is always written,
        // prefixed with a rupee sign, even when empty.
        if (!TextUtils.isEmpty(items.get(0).getAvatar())) {
            MkitImageLoader.loadImageWithPlaceholder(context, items.get(0).getAvatar(), topViewHolder.rankIcon1, R.mipmap.ic_rank_avatar);
        }
        if (!TextUtils.isEmpty(items.get(1).getAvatar())) {
            MkitImageLoader.loadImageWithPlaceholder(context, items.get(1).getAvatar(), topViewHolder.rankIcon2, R.mipmap.ic_rank_avatar);
        }
        if (!TextUtils.isEmpty(items.get(2).getAvatar())) {
            MkitImageLoader.loadImageWithPlaceholder(context, items.get(2).getAvatar(), topViewHolder.rankIcon3, R.mipmap.ic_rank_avatar);
        }

        topViewHolder.bonus1View.setText("₹" + items.get(0).getIncome());
        topViewHolder.bonus2View.setText("₹" + items.get(1).getIncome());
        topViewHolder.bonus3View.setText("₹" + items.get(2).getIncome());
        if (!TextUtils.isEmpty(items.get(0).getNickname())) {
            topViewHolder.nickname1View.setText(items.get(0).getNickname());
        }
        if (!TextUtils.isEmpty(items.get(1).getNickname())) {
            topViewHolder.nickname2View.setText(items.get(1).getNickname());
        }
        if (!TextUtils.isEmpty(items.get(2).getNickname())) {
            topViewHolder.nickname3View.setText(items.get(2).getNickname());
        }
    }

    private void bindMiddleHolder(MiddleViewHolder middleViewHolder, int position) {
        // Skip the entries already shown in the top row.
        int index = position + 2;
        // Position 1 maps to index 3, the fourth entry, whose rank the activity set to 4. Empty
        // income, nickname and avatar values reset the row's views.
        if (!TextUtils.isEmpty(items.get(index).getIncome())) {
            middleViewHolder.bonusView.setText("₹" + items.get(index).getIncome());
        } else {
            middleViewHolder.bonusView.setText("");
        }
        if (!TextUtils.isEmpty(items.get(index).getNickname())) {
            middleViewHolder.nicknameView.setText(items.get(index).getNickname());
        } else {
            middleViewHolder.nicknameView.setText("");
        }
        if (!TextUtils.isEmpty(items.get(index).getAvatar())) {
            MkitImageLoader.loadImageWithPlaceholder(context, items.get(index).getAvatar(), middleViewHolder.avatarView, R.mipmap.ic_rank_avatar);
        } else {
            middleViewHolder.avatarView.setImageResource(R.mipmap.ic_rank_avatar);
        }
        // The rank is always written, concatenated with an empty string to turn it into text.
        middleViewHolder.rankView.setText(items.get(index).getRank() + "");
    }

    /**
     * Holds the header row's three bonus, nickname and image views, numbered 1 to 3 for items 0 to
     * 2.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {

        TextView bonus1View, bonus2View, bonus3View, nickname1View, nickname2View, nickname3View;
        ImageView rankIcon1, rankIcon2, rankIcon3;

        public TopViewHolder(View itemView) {
            super(itemView);

            bonus1View = itemView.findViewById(R.id.tv_bonus1);
            bonus2View = itemView.findViewById(R.id.tv_bonus2);
            bonus3View = itemView.findViewById(R.id.tv_bonus3);
            nickname1View = itemView.findViewById(R.id.tv_nickname1);
            nickname2View = itemView.findViewById(R.id.tv_nickname2);
            nickname3View = itemView.findViewById(R.id.tv_nickname3);
            rankIcon1 = itemView.findViewById(R.id.iv_num1);
            rankIcon2 = itemView.findViewById(R.id.iv_num2);
            rankIcon3 = itemView.findViewById(R.id.iv_num3);
        }
    }

    /**
     * Holds one middle row's views for a single entry from index 3 onward.
     */
    private class MiddleViewHolder extends RecyclerView.ViewHolder {

        TextView bonusView, rankView, nicknameView;
        ImageView avatarView;

        public MiddleViewHolder(View itemView) {
            super(itemView);

            bonusView = itemView.findViewById(R.id.tv_bonus);
            rankView = itemView.findViewById(R.id.tv_rank);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
