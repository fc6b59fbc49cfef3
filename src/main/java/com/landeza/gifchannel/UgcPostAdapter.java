/*
 * Feeds a RecyclerView rows for posts being uploaded, from a caller-owned list of
 * UgcPostStatusItem. A null entry shows only a placeholder view. A failed post shows retry and
 * delete buttons that report the row's current adapter position to an optional listener. A post
 * still in progress shows a posting title and a progress bar reset to zero. Every row uses one
 * layout and the MViewHolder type.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.valvato.nomalbean.UgcPostStatusItem;
import com.alrevo.common.OnPostingClickListener;

import java.util.List;

public class UgcPostAdapter extends RecyclerView.Adapter {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Held by reference, so the caller's changes show after the adapter is notified.
     */
    private List<UgcPostStatusItem> items;
    private LayoutInflater inflater;
    /**
     * Optional; when null, clicks on retry and delete do nothing.
     */
    private OnPostingClickListener listener;

    public UgcPostAdapter(Context context, List<UgcPostStatusItem> items,
                          RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    public void setOnPostingClickListener(OnPostingClickListener listener) {
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostViewHolder(parent, viewType);
    }

    public PostViewHolder createPostViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_ugc_posting, parent, false);
        // Always an MViewHolder, which lets bindViewHolder cast without a check.
        return new MViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((PostViewHolder)holder, position);
    }

    public void bindViewHolder(final PostViewHolder viewHolder, final int position) {
        MViewHolder holder = (MViewHolder) viewHolder;
        UgcPostStatusItem item = items.get(position);
        // Null entries act as blank rows: every content view is hidden and only nullView shows.
        if (item == null) {
            holder.nullView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.imageFrame.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.nullView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.imageFrame.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            // On a load error the cover shows a fixed colour value as its placeholder.
            MkitImageLoader.loadImageWithErrorPlaceholder(context, item.mediaPath,
                    holder.cover, 0xFFF1F1F1);
            // The play overlay appears only when atype is exactly 8.
            if (item.atype == 8) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
            if (item.isFailed) {
                holder.retryButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.retryButton.setEnabled(true);
                holder.deleteButton.setEnabled(true);

                holder.titleText.setText(context.getResources().getString(R.string.post_failed));
                holder.retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition is read at click time, so the index stays correct
                            // after rows above are inserted or removed.
                            listener.onRetryClick(viewHolder.getAdapterPosition());
                        }
                    }
                });
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(viewHolder.getAdapterPosition());
                        }
                    }
                });

                // A failed upload shows no progress, so the bar is reset and hidden.
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.retryButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                // Disabling as well as hiding keeps click listeners left from an earlier failed
                // binding of this recycled holder from firing.
                holder.retryButton.setEnabled(false);
                holder.deleteButton.setEnabled(false);

                holder.titleText.setText(context.getResources().getString(R.string.posting));
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds each row view once at creation, so binding does not search the layout again.
     */
    public class MViewHolder extends PostViewHolder {
        ImageView cover;
        ImageView playIcon;
        TextView titleText;
        TextView retryButton;
        TextView deleteButton;
        FrameLayout imageFrame;
        RelativeLayout contentLayout;
        View nullView;
        View dividerView;
        ProgressBar progressBar;

        public MViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_cover);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            retryButton = (TextView) itemView.findViewById(R.id.tv_retry);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
            imageFrame = (FrameLayout) itemView.findViewById(R.id.fl_img);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            nullView = itemView.findViewById(R.id.view_null);
            dividerView = itemView.findViewById(R.id.view_divide);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_upload);
        }
    }


    /**
     * Base holder type named in the adapter's public create and bind methods.
     */
    class PostViewHolder extends RecyclerView.ViewHolder {

        public PostViewHolder(View itemView) {
            super(itemView);
        }
    }

}
