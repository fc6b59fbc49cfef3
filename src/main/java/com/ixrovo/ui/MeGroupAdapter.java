/*
 * Shows the profile tab's horizontal group strip. Every position but the last is a ChannelItem
 * with a name and a remote icon, and the last is a fixed "more" tile whatever its item holds. Each
 * bind resets padding, background, text and icon, since recycled holders may come from another
 * position. Taps go to OnGroupClickListener with the holder's current adapter position, throttled
 * to the first in each 200 ms.
 */
package com.ixrovo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ViewClicks;
import com.valvato.greenbean.ChannelItem;
import com.ixrovo.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MeGroupAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<ChannelItem> items;

  public interface OnGroupClickListener {
    void onGroupClick(int position);
  }

  private OnGroupClickListener listener;

  public MeGroupAdapter(Context context, List<ChannelItem> items) {
    this.context = context;
    this.items = items;
  }

  public void setOnGroupClickListener(OnGroupClickListener l) {
    this.listener = l;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createGroupViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindGroupViewHolder((ViewHolder) holder, position);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_me_group, parent, false);
    ViewHolder holder = new GroupViewHolder(view);
    return holder;
  }

  public void bindGroupViewHolder(final ViewHolder holder, int position) {
    GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
    // The 20 dp padding opens the strip on the left of the first tile and closes it on the right
    // of the last. For example, at 60 px the first tile gets 60 left, and the last gets 30 left
    // and 60 right.
    int padding = ScreenUtils.dp2px(context, 20.0F);
    // The layout gives the name no background; only the last item sets one.
    groupViewHolder.name.setBackgroundDrawable(null);
    // With a single item, position 0 is also the last: it takes the first-tile padding and no
    // rounded background, but still shows as "more" below.
    if (position == 0) {
      groupViewHolder.parent.setPadding(padding, 0, 0, 0);
    } else if (position == getItemCount() - 1) {
      groupViewHolder.parent.setPadding(padding / 2, 0, padding, 0);
      Drawable drawable =
          context.getResources().getDrawable(R.drawable.selector_item_rounded_transparent);
      groupViewHolder.name.setBackgroundDrawable(drawable);
    } else {
      // Middle tiles get back the layout's own padding, captured when the holder was created,
      // which undoes any first or last padding from earlier use.
      groupViewHolder.parent.setPadding(groupViewHolder.padLeft, groupViewHolder.padTop,
          groupViewHolder.padRight, groupViewHolder.padBottom);
    }

    // The last item is the "more" entry
    if (position == getItemCount() - 1) {
      groupViewHolder.name.setText(R.string.more);
      Drawable drawable = context.getResources().getDrawable(R.drawable.selector_item_rounded_red);
      groupViewHolder.icon.setImageDrawable(drawable);
    } else {
      groupViewHolder.name.setText(items.get(position).getName());
      MkitImageLoader.loadImageInView(items.get(position).getIcon(), groupViewHolder.icon);
    }

    ViewClicks.clicks(groupViewHolder.parent)
        .throttleFirst(200L, TimeUnit.MILLISECONDS)
        .subscribe(new Action1<Void>() {
          @Override public void call(Void aVoid) {
            // The listener is read without a check, so it must be set before the first tap.
            listener.onGroupClick(holder.getAdapterPosition());
          }
        });
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }

  public class GroupViewHolder extends ViewHolder {
    ImageView icon;
    TextView name;
    FrameLayout parent;
    /**
     * Original padding of the parent layout, read once at construction before any bind changes it.
     */
    int padLeft, padTop, padRight, padBottom;

    GroupViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.iv_me_group);
      name = (TextView) itemView.findViewById(R.id.tv_me_group);
      parent = (FrameLayout) itemView.findViewById(R.id.fl_parent);
      padLeft = parent.getPaddingLeft();
      padTop = parent.getPaddingTop();
      padRight = parent.getPaddingRight();
      padBottom = parent.getPaddingBottom();
    }
  }
}
