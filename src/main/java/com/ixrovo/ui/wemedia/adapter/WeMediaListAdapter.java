/*
 * Builds rows from a shared list of Suballlist items. getItemViewType picks the row kind from each
 * item's id, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * channel rows. Every click reads the holder's adapter position at tap time, so it follows the row
 * even after items have moved.
 */
package com.ixrovo.ui.wemedia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.valvato.Constant;
import com.valvato.nomalbean.Suballlist;
import com.ixrovo.R;
import com.ixrovo.ui.wemedia.WeMediaDetailActivity;

import java.util.List;

/**
 * The we-media list of WeMediaActivity: one row per channel with a follow or unfollow button, and
 * a loading row for the item whose id is "load". The buttons post "sub" or "unsub" with the row
 * position on the EventBus, where WeMediaActivity sends the request; a row tap opens the channel's
 * WeMediaDetailActivity and records the position in Constant.initentpos for the state it hands
 * back through Constant.wemediastate.
 */
public class WeMediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type numbers: getItemViewType returns them and onCreateViewHolder switches on them.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD = 1;

    private Context context;
    /**
     * The list is held by reference, not copied. Changes the caller makes to it appear only after
     * the adapter is notified.
     */
    private List<Suballlist> items;

    public WeMediaListAdapter(Context context, List<Suballlist> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item with id "load" gets TYPE_LOAD and the loading layout. Every other
        // id, null included, gets TYPE_ITEM.
        return "load".equals(items.get(position).getId()) ? TYPE_LOAD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD) {
            // The loading row needs no fields, so an empty anonymous holder is enough; the braces
            // are needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_load, parent, false)) {
            };
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.wemedia_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to fill in.
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        ItemHolder h = (ItemHolder) holder;
        Suballlist item = items.get(position);
        MkitImageLoader.loadImageWithCircleCrop(context, item.getHeadimage(), h.head);
        h.name.setText(item.getName());
        h.describe.setText(item.getDescribe());
        h.fans.setText(item.getFansNumber());
        // Only the exact string "1" counts as followed. Any other value, null included, shows the
        // follow button and hides the unfollow one.
        boolean followed = "1".equals(item.getIsSubscribe());
        // Both buttons are set on every bind because holders are reused; setting only one would
        // leave behind the state of the row this holder showed before.
        h.sub.setVisibility(followed ? View.GONE : View.VISIBLE);
        h.unsub.setVisibility(followed ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView describe;
        TextView fans;
        TextView sub;
        TextView unsub;

        ItemHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.wemedia_head);
            name = itemView.findViewById(R.id.wemedia_name);
            describe = itemView.findViewById(R.id.wemedia_describe);
            fans = itemView.findViewById(R.id.wemedia_fans);
            sub = itemView.findViewById(R.id.wemedia_sub);
            unsub = itemView.findViewById(R.id.wemedia_unsub);
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is RecyclerView's NO_POSITION, returned while the row is being removed or
                    // the data has changed and is not yet laid out; a tap at that moment is
                    // dropped.
                    if (getAdapterPosition() == -1) return;
                    // The event carries the position, not the item, so the receiver must look it
                    // up in this same list.
                    EventBus.getInstance().post(new Event("sub", getAdapterPosition()));
                }
            });
            unsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == -1) return;
                    EventBus.getInstance().post(new Event("unsub", getAdapterPosition()));
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read once, so the position that is checked, the item that is fetched and the
                    // value stored in Constant.initentpos all agree.
                    int position = getAdapterPosition();
                    if (position == -1) return;
                    Suballlist item = items.get(position);
                    Constant.initentpos = position;
                    // Reset before the detail screen opens, so any other value seen later was
                    // written after this tap.
                    Constant.wemediastate = -1;
                    Intent intent = new Intent(context, WeMediaDetailActivity.class);
                    // The extras copy the row's id, follow state and header fields as they stand
                    // at the moment of the tap.
                    intent.putExtra("tid", item.getId());
                    intent.putExtra("isSubscribe", item.getIsSubscribe());
                    intent.putExtra("head", item.getHeadimage());
                    intent.putExtra("topic", item.getName());
                    intent.putExtra("describe", item.getDescribe());
                    intent.putExtra("fansNumber", item.getFansNumber());
                    context.startActivity(intent);
                }
            });
        }
    }
}
