/*
 * Lays out winner entries in a RecyclerView, each with an avatar, a nickname and an income amount,
 * using R.layout.item_winner. Every row is a WinnerItemHolder, and binding reads the RankListItem
 * at the same position. Odd positions get extra top padding, so alternate items sit lower and form
 * a staggered row of winners.
 */
package com.minedex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.ScreenUtils;
import com.minedex.R;
import com.minedex.bean.RankListItem;

import java.util.List;

public class WinnerAdapter extends RecyclerView.Adapter {

    private List<RankListItem> items;
    private Context context;


    public WinnerAdapter(Context context, List<RankListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((WinnerHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public WinnerHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_winner, parent, false);

        // Always creates a WinnerItemHolder, which bindItem's cast relies on.
        return new WinnerItemHolder(itemView);
    }

    public void bindItem(WinnerHolder holder, int position) {

        RankListItem item = items.get(position);
        WinnerItemHolder itemHolder = (WinnerItemHolder) holder;
        // Holders are recycled, so even rows must reset their padding explicitly. For example,
        // positions 0 and 2 get zero top padding and position 1 gets 64dp converted to pixels;
        // without the reset, a holder reused from row 1 would keep its offset at row 2.
        if (position % 2 == 0) {
            itemHolder.parentLayout.setPadding(0, 0, 0, 0);
        } else {
            itemHolder.parentLayout.setPadding(0, ScreenUtils.dpToPx(context, 64.0F), 0, 0);
        }
        // The income is prefixed with the Indian rupee sign and concatenated as is, so a null
        // income would show as the text "null".
        itemHolder.incomeView.setText("\u20B9" + item.getIncome());
        itemHolder.nicknameView.setText(item.getNickname());
        // The avatar URL, the target view and R.mipmap.ic_rank_avatar go to the loader for every
        // bind, so a recycled row gets its new image requested.
        MkitImageLoader.loadImageWithCircleCropPlaceholder(context, item.getAvatar(),
                itemHolder.avatarView, R.mipmap.ic_rank_avatar);
    }

    class WinnerHolder extends RecyclerView.ViewHolder {

        WinnerHolder(View itemView) {
            super(itemView);
        }
    }

    class WinnerItemHolder extends WinnerHolder {

        TextView incomeView;    //奖金或余额
        TextView nicknameView;  //用户昵称
        ImageView avatarView;
        LinearLayout parentLayout;

        WinnerItemHolder(View itemView) {
            super(itemView);
            incomeView = itemView.findViewById(R.id.tv_income);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            parentLayout = itemView.findViewById(R.id.ll_parent);
        }
    }
}
