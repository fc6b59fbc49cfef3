/*
 * Feeds a RecyclerView with related-video entries, drawing type-1000 entries as video rows and
 * type-1002 entries as a "more" row. getItemViewType reduces each entry's type to a layout key,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder recomputes the key, then
 * fills or wires the holder. Video rows show a cover, title, author name, formatted duration and a
 * shortened view count. Taps on either kind of row go to the optional ItemActionListener.
 */
package com.ixrovo.videofragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.StringResUtil;
import com.lanlevio.common.util.TimeUtil;
import com.valvato.greenbean.VideoResultRelated;
import com.ixrovo.R;

import java.math.BigDecimal;
import java.util.List;

public class VideoRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context context;
    List<VideoResultRelated.DataBean> items;
    LayoutInflater inflater;
    /**
     * Optional: each click handler checks it for null when the click happens, so it can be set
     * after rows are bound.
     */
    private ItemActionListener listener;

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row; passing null
     * shows an empty list.
     */
    public void setItems(List<VideoResultRelated.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public VideoRelatedAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int pos) {
        // Only types 1000 and 1002 keep their value; every other type maps to 0, which
        // onCreateViewHolder shows as an empty row.
        int type = 0;
        // Needs items to be non-null and pos to be in range; RecyclerView only asks for positions
        // below getItemCount.
        switch (this.items.get(pos).type) {
            case 1000:
                type = 1000;
                break;
            case 1002:
                type = 1002;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For any view type other than 1000 or 1002 this returns an empty row, and onBindViewHolder checks
        // for a null holder.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1000:
                view = inflater.inflate(R.layout.item_video_related, parent, false);
                holder = new VideoRelatedAdapter.MViewHolder(view);
                break;
            case 1002:
                view = inflater.inflate(R.layout.item_video_related_more, parent, false);
                holder = new MoreViewHolder(view);
                break;
            default:
                holder = new MoreViewHolder(new View(parent.getContext()));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The key is recomputed from the item rather than read from the holder, so the instanceof
        // checks skip a holder of the other class.
        int type = getItemViewType(position);
        if(holder == null) {
            return;
        }
        VideoResultRelated.DataBean item = this.items.get(position);

        switch (type) {
            case 1000:
                if(holder instanceof MViewHolder) {
                    this.bindItem(item, (MViewHolder) holder, position);
                }
                break;
            case 1002:
                if(holder instanceof MoreViewHolder) {
                    // The listener is replaced on every bind, so a recycled row never carries more
                    // than one.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener != null) {
                                listener.onMoreClick();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    private void bindItem(final VideoResultRelated.DataBean item, MViewHolder holder, final int position) {
        String views = String.valueOf(item.readCount);
        if(item.covers != null && !item.covers.isEmpty()) {
            MkitImageLoader.loadImageWithPlaceholderView(item.covers.get(0).url, holder.iv_thub, R.mipmap.placehold);
        } else {
            holder.iv_thub.setImageResource(R.mipmap.placehold);
        }
        // parseInt throws NumberFormatException unless contentLen's text is a whole number in int
        // range.
        holder.tv_duration.setText(TimeUtil.formatDuration(Integer.parseInt(String.valueOf(item.contentLen))));
        // A zero count clears tv_views.
        if (!views.equals("0")) {
            int viewsInt = Integer.valueOf(views);
            // Both bounds are strict, so exactly 1000 or 1000000 falls to the plain branch.
            // Example: 1234 gives 1.234, which rounds half-up to one place as 1.2 and shows as
            // 1.2K followed by the views string.
            if (viewsInt < 1000000 && viewsInt > 1000) {
                double vDouble = viewsInt;
                BigDecimal bDecimal = BigDecimal.valueOf(vDouble / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
                views = bDecimal + "K" + StringResUtil.getStringSafe(R.string.views, context);
            }else if (viewsInt > 1000000) {
                double vDouble = viewsInt;
                // Example: 2560000 / 1000000 = 2.56, which rounds half-up to 2.6 and shows as 2.6M
                // followed by the views string.
                BigDecimal bDecimal = BigDecimal.valueOf(vDouble / 1000000).setScale(1, BigDecimal.ROUND_HALF_UP);
                views = bDecimal + "M" + StringResUtil.getStringSafe(R.string.views, context);
            }else {
                views = viewsInt + StringResUtil.getStringSafe(R.string.views, context);
            }
            holder.tv_views.setText(views);
        } else {
            holder.tv_views.setText("");
        }
        holder.tv_title.setText(item.content);
        // item.author must be non-null here.
        holder.tv_domain.setText(item.author.nickname);
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // The position is the one captured at bind time, not re-read at click time.
                    listener.onItemClick(item, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return this.items == null ? 0 : this.items.size();
    }

    class MoreViewHolder extends RecyclerView.ViewHolder{

        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the video row's child views; the generated binding class fills these package-visible
     * fields by id.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thub)
        ImageView iv_thub;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_duration_related)
        TextView tv_duration;
        @BindView(R.id.tv_domain)
        TextView tv_domain;
        @BindView(R.id.tv_views)
        TextView tv_views;
        @BindView(R.id.ll_root)
        View ll_root;


        public MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it and receive item and
     * "more" clicks.
     */
    interface ItemActionListener {
        void onItemClick(VideoResultRelated.DataBean dataBean, int position);
        void onMoreClick();
    }
}
