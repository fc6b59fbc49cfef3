/*
 * Shows a list of ChannelItem entries as tiles, each with a name and a remote icon, and reports
 * taps through OnGroupClickListener by adapter position. onCreateViewHolder and onBindViewHolder
 * only delegate to the public create and bind helpers, which always produce and expect a
 * GroupViewHolder. The list is kept by reference, so the count and contents follow whatever the
 * caller's list holds.
 */
package com.ixrovo.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ViewClicks;
import com.valvato.greenbean.ChannelItem;
import com.ixrovo.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GroupAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<ChannelItem> items;

  public interface OnGroupClickListener {
    void onGroupClick(int position);
  }

  private OnGroupClickListener listener;

  public GroupAdapter(Context context, List<ChannelItem> items) {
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
    View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
    ViewHolder holder = new GroupViewHolder(view);
    return holder;
  }

  public void bindGroupViewHolder(final ViewHolder holder, int position) {
    GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
    ViewGroup.LayoutParams params = groupViewHolder.parent.getLayoutParams();
    // Each tile gets a quarter of the screen width left after 16 dp are taken off. For example, a
    // 1080 px screen where 16 dp is 48 px gives (1080 - 48) / 4 = 258 px.
    params.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 16.0F)) / 4;
    groupViewHolder.parent.setLayoutParams(params);
    groupViewHolder.name.setText(items.get(position).getName());
    MkitImageLoader.loadImageInView(items.get(position).getIcon(), groupViewHolder.icon);

    // Taps are throttled so only the first within any 200 ms window reaches the listener. The
    // position is read from the holder at tap time rather than captured at bind, so it stays
    // current after items move. The listener must be set before a tap arrives.
    ViewClicks.clicks(groupViewHolder.parent)
        .throttleFirst(200L, TimeUnit.MILLISECONDS)
        .subscribe(new Action1<Void>() {
          @Override public void call(Void aVoid) {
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
    RelativeLayout parent;

    GroupViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.iv_group);
      name = (TextView) itemView.findViewById(R.id.tv_group);
      parent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
    }
  }
}
