/*
 * Shows a list of media paths as tiles in a RecyclerView, where an empty path in the last slot is
 * drawn as an add tile instead of a picture. onBindViewHolder asks getItemViewType which kind each
 * position is, then sets badges and click handlers that report to the listener given to
 * setOnImageSelClickListener. A video path gets a video badge, a GIF path gets a GIF badge and
 * label, and any other path gets neither. The adapter keeps a reference to the caller's list, so
 * the caller must notify it after changing that list.
 */
package com.alrevo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.ImageFileUtil;
import com.alrevo.R;
import com.alrevo.common.OnImageSelClickListener;

import java.util.List;

public class ImageSelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> items;
    private OnImageSelClickListener listener;

    public ImageSelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself; both
        // view types share this layout and differ only in binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_editor, parent, false);
        return new ImageSelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds ImageSelViewHolder, so every holder bound here has that
        // type.
        final ImageSelViewHolder selViewHolder = (ImageSelViewHolder) holder;
        int viewType = getItemViewType(position);
        // 1001 is the add tile chosen by getItemViewType.
        if (viewType == 1001) {
            // Hidden here because a recycled holder may last have shown a picture with its delete
            // button visible.
            selViewHolder.deleteButton.setVisibility(View.GONE);
            selViewHolder.image.setImageResource(R.drawable.selector_ugc_add);
            selViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            // Shown again because a recycled holder may last have been the add tile, which hid it.
            selViewHolder.deleteButton.setVisibility(View.VISIBLE);
            // An empty path that is not in the last slot gets a delete button but no badge change
            // and no image load.
            if (!TextUtils.isEmpty(items.get(position))) {
                // Video is tested before GIF, so a path both helpers accept gets the video badge;
                // every branch sets all three badge views so a recycled holder keeps none from its
                // last item.
                if (ImageFileUtil.isVideoFile(items.get(position))) {
                    selViewHolder.videoIcon.setVisibility(View.VISIBLE);
                    selViewHolder.gifIcon.setVisibility(View.GONE);
                    selViewHolder.gifText.setVisibility(View.GONE);
                }  else if (ImageFileUtil.isGifFile(items.get(position))) {
                    selViewHolder.videoIcon.setVisibility(View.GONE);
                    selViewHolder.gifIcon.setVisibility(View.VISIBLE);
                    selViewHolder.gifText.setVisibility(View.VISIBLE);
                } else {
                    selViewHolder.videoIcon.setVisibility(View.GONE);
                    selViewHolder.gifIcon.setVisibility(View.GONE);
                    selViewHolder.gifText.setVisibility(View.GONE);
                }
                // The bg_placeholder color is passed to the loader as the fallback for this image.
                MkitImageLoader.loadImageWithFallback(items.get(position), selViewHolder.image, context.getResources().getColor(R.color.bg_placeholder));
            }

            selViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, not captured at bind time, so it
                        // follows inserts and removals made without a rebind; it is -1 while the
                        // holder is being removed.
                        listener.onImageClick(holder.getAdapterPosition());
                    }
                }
            });

            selViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the add slot when the list holds one.
        return items.size();
    }

    // An empty path in the last slot is the "add" button
    @Override
    public int getItemViewType(int position) {
        // Example: ["a.jpg", ""] gives 1000 at 0 and 1001 at 1; ["", "b.jpg"] gives 1000 at 0,
        // because the empty path is not last.
        return items.get(position).isEmpty() && position == getItemCount() - 1 ?  1001 : 1000;
    }

    public void setOnImageSelClickListener(OnImageSelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the five child views once per holder so binding does not search the view tree each
     * time.
     */
    public class ImageSelViewHolder extends ViewHolder {
        ImageView image;
        ImageView deleteButton;
        ImageView videoIcon;
        ImageView gifIcon;
        TextView gifText;
        public ImageSelViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_material);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_delete_material);
            videoIcon = (ImageView) itemView.findViewById(R.id.img_video);
            gifIcon = (ImageView) itemView.findViewById(R.id.img_gif);
            gifText = (TextView) itemView.findViewById(R.id.txt_gif);
        }
    }

    /**
     * Adds nothing to RecyclerView.ViewHolder; it is only the base that ImageSelViewHolder
     * extends.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
