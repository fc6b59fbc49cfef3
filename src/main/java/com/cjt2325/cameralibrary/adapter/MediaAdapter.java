/*
 * Feeds a RecyclerView grid of media items, picking one of four row layouts from each item's
 * numeric type and filling it through the image loader. Image rows carry a selection toggle that
 * updates the item's flag and the adapter's own selected list, then reports that list through
 * OnUpdateCurrentPic. Taps on any row go to ItemClickEvent with type, position and path.
 */
package com.cjt2325.cameralibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.ToastUtil;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.alrevo.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int typeImage = 0;
    private final int typeVideo = 1;
    private final int typeGif = 2;
    private final int typeHead = 3;
    private OnUpdateCurrentPic updateListener;
    private List<MediaItem> mediaList;
    /**
     * Adapter-owned list of chosen items, kept in step with each item's selected flag by the
     * image-row toggle.
     */
    private List<MediaItem> selectedList = new ArrayList<>();
    private Context context;
    private CameraConfig config;

    private ItemClickEvent itemClickEvent;

    public void setItemClickEvent(ItemClickEvent itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    /**
     * Starts with an empty selection and no update listener, so toggles still work but nobody is
     * told about them.
     */
    public MediaAdapter(Context context, List<MediaItem> mediaList, CameraConfig config) {
        this.context = context;
        this.mediaList = mediaList;
        this.config = config;
    }

    public MediaAdapter(Context context, List<MediaItem> mediaList, List<MediaItem> selectedList, CameraConfig config, OnUpdateCurrentPic updatePic) {
        this(context, mediaList, config);
        this.updateListener = updatePic;
        // addAll copies the entries, so later toggles change this adapter's list and not the one
        // passed in.
        this.selectedList.addAll(selectedList);
    }

    @Override
    public int getItemViewType(int position) {
        int type = mediaList.get(position).getType();
        // For example, type 1 gives typeVideo and type 7 gives typeHead, so onCreateViewHolder
        // only ever receives one of its four cases.
        return type == 0 ? typeImage : type == 1 ? typeVideo : type == 2 ? typeGif : typeHead;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case typeImage:
                View imgItemView = View.inflate(context, R.layout.img_item_layout, null);
                viewHolder = new ImageViewHolder(imgItemView);
                break;
            case typeVideo:
                View videoItemView = View.inflate(context, R.layout.video_item_layout, null);
                viewHolder = new VideoViewHolder(videoItemView);
                break;
            case typeGif:
                View gifHolderView = View.inflate(context, R.layout.gif_item_layout, null);
                viewHolder = new GifViewHolder(gifHolderView);
                break;
            case typeHead:
                View imgItenHeadView = View.inflate(context, R.layout.img_item_head_layout, null);
                viewHolder = new HeadViewHolder(imgItenHeadView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MediaItem item = mediaList.get(position);
        final int type = item.getType();
        // Dispatches on the item's own type; the instanceof checks skip binding if the holder is
        // of a different class than that type expects.
        switch (type) {
            case 0:
                if (holder instanceof ImageViewHolder) {
                    bindImageHolder((ImageViewHolder) holder, item, position);
                }
                break;
            case 1:
                if (holder instanceof VideoViewHolder) {
                    bindVideoHolder((VideoViewHolder) holder, item, position);
                }
                break;
            case 2:
                if (holder instanceof GifViewHolder) {
                    bindGifHolder((GifViewHolder) holder, item, position);
                }
                break;
            // Header items need no data binding; the case falls through to default and simply
            // ends.
            case 3:
                if (holder instanceof HeadViewHolder) {

                }
            default:
                break;
        }
        // The listener is set on every bind, replacing the one from the holder's previous item,
        // and captures this item's type and path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickEvent != null) {
                    // getLayoutPosition is read at click time, so the reported position reflects
                    // moves since binding rather than the bound position.
                    itemClickEvent.onItemClick(type, holder.getLayoutPosition(), item.getPath());
                }
            }
        });
    }

    private void bindGifHolder(GifViewHolder holder, MediaItem item, int position) {
        MkitImageLoader.loadGifInView(context, item.getPath(), holder.materialImage);
    }

    private void bindVideoHolder(VideoViewHolder holder, MediaItem item, int position) {
        Log.e("Camera", "视频-----------》》");
        MkitImageLoader.loadImageInView(item.getPath(), holder.coverImage);
    }

    private void bindImageHolder(ImageViewHolder holder, final MediaItem item, int position) {
        Log.e("tag", "图片---------------》》》");
        MkitImageLoader.loadImageInView(item.getPath(), holder.photoImage);
        // Image rows at position 0 get no selection icon; every later image row shows one.
        if (position == 0) {
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
        }
        // The drawable is set from the item's flag on each bind, since a recycled holder may still
        // show the previous item's state.
        if (!item.isSelected()) {
            holder.selectIcon.setBackgroundResource(R.drawable.ic_camera_unselected);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.ic_camera_selected);
        }
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isSelected()) {
                    // The limit check uses equality: with maxSelectCount 9 and nine items chosen,
                    // the tap shows a toast and changes nothing.
                    if (selectedList.size() == config.maxSelectCount) {
                        String msg = String.format(context.getString(R.string.maxnum_image), config.maxSelectCount);
                        ToastUtil.showShortToast(context, msg);
                        return;
                    }
                    //添加判断是否有gif图片，有的话不能再选任何图片。
                    boolean isSize = false;
                    // The count limit is checked before the GIF check, so a full list shows the
                    // count message even when it holds a GIF.
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (selectedList.get(i).getType() == 2) {
                            isSize = true;
                            break;
                        }
                    }
                    if (isSize) {
                        ToastUtil.showShortToast(context, context.getResources().getString(R.string.mix_type_notification_gif));
                        return;
                    }
                    item.setSelected(true);
                    selectedList.add(item);
                    holder.selectIcon.setBackgroundResource(R.drawable.ic_camera_selected);
                } else {
                    // Removal matches by path and drops only the first match, so the entry goes
                    // even if the list holds a different object for the same file.
                    item.setSelected(false);
                    for (int i = 0; i < selectedList.size(); i++) {
                        if (TextUtils.equals(selectedList.get(i).getPath(), item.getPath())) {
                            selectedList.remove(i);
                            break;
                        }
                    }
                    holder.selectIcon.setBackgroundResource(R.drawable.ic_camera_unselected);
                }
                // The listener receives this adapter's live list, not a copy, after both additions
                // and removals but not after a refused tap.
                if (updateListener != null) {
                    updateListener.upDateCurrentPic(selectedList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public static interface OnUpdateCurrentPic {
        void upDateCurrentPic(List<MediaItem> list);
    }

    public interface ItemClickEvent {
        void onItemClick(int type, int position, String path);
    }
}
