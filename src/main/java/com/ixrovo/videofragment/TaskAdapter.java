/*
 * Shows a list of task entries in a RecyclerView. setData swaps in the list and redraws every row,
 * and each row shows the entry's title and an icon. A tap on the row passes the entry's turn URL
 * to the registered ItemClickEvent. All rows share one layout, whose views TViewHolder binds
 * through ButterKnife. Sequence numbers 1000, 1001 and 1002 pick fixed mipmap icons; any other
 * number loads the entry's image URL, with the placeholder shown until it arrives.
 */
package com.ixrovo.videofragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.valvato.greenbean.award.TaskListBean;
import com.ixrovo.R;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    private List<TaskListBean.DataBean> items;
    private LayoutInflater inflater;
    private ItemClickEvent itemClickEvent;

    public TaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference and every row is redrawn. Passing null shows zero rows,
     * because getItemCount treats a null list as empty.
     */
    public void setData(List<TaskListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickEvent(ItemClickEvent itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTViewHolder((TViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Before setData is called items is null, so the count is 0 and no row is ever bound
        // against a missing list.
        return items == null ? 0 : items.size();
    }


    public TViewHolder createTViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params resolve.
        View itemView = inflater.inflate(R.layout.item_task_adapter, parent, false);
        return new TViewHolder(itemView);
    }

    public void bindTViewHolder(final TViewHolder holder, final int position) {
        holder.tv_title.setText(items.get(position).getTitle());
        // The sequence number picks the icon source, e.g. 1001 loads icon_task_up_pic and 5 loads
        // getImgUrl(); the same placeholder mipmap is used in every case.
        if(items.get(position).getSequenceNumber()==1000){
            MkitImageLoader.loadImageWithPlaceholderView(R.mipmap.icon_task_up_video, holder.iv_thub, R.mipmap.placehold);
        }else if(items.get(position).getSequenceNumber()==1001){
            MkitImageLoader.loadImageWithPlaceholderView(R.mipmap.icon_task_up_pic, holder.iv_thub, R.mipmap.placehold);
        }else if(items.get(position).getSequenceNumber()==1002){
            MkitImageLoader.loadImageWithPlaceholderView(R.mipmap.icon_task_scan, holder.iv_thub, R.mipmap.placehold);
        }else {
            MkitImageLoader.loadImageWithPlaceholderView(items.get(position).getImgUrl(), holder.iv_thub, R.mipmap.placehold);
        }

        // A new listener replaces the old one on each bind. It reads items.get(position) only when
        // tapped, so it uses the list held at that moment with the position from the last bind.
        holder.rl_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ItemClickEvent set, taps on a row do nothing.
                if (itemClickEvent != null) {
                    itemClickEvent.itemClick(items.get(position).getTurnUrl());
                }
            }
        });
    }


    public interface ItemClickEvent {

        void itemClick(String turnUrl);
    }

    public class TViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main_task_icon)
        ImageView iv_thub;//任务图标
        @BindView(R.id.main_task_txt)
        TextView tv_title;//任务标题
        @BindView(R.id.main_tasl_rl)
        RelativeLayout rl_lay;

        public TViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
