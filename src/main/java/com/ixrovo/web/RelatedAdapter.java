/*
 * Adapts a list of HolgaItemRelated items to RecyclerView rows with a single layout. Each row
 * shows a title and, when imageMode is on, a cover image in place of a divider line. Items are
 * held as Object and cast on bind and on tap, so every entry must be a HolgaItemRelated or a
 * ClassCastException follows. Taps go to the Interface2web listener set through setListener.
 */
package com.ixrovo.web;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.valvato.greenbean.HolgaItemRelated;
import com.ixrovo.R;
import com.ixrovo.web.interfaces.Interface2web;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.RelatedViewHolder> {

    private Context context;
    private List<Object> items;
    private Interface2web listener;
    private boolean imageMode = false; //显示image或纯文本内容

    public RelatedAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(Interface2web listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter, so the new mode shows only on rows bound after the change.
     */
    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same item_related layout, so one view type is enough.
        return 0;
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_related, parent, false);
        RelatedViewHolder holder = new RelatedViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(final RelatedViewHolder holder, final int position) {
        HolgaItemRelated holgaItem = (HolgaItemRelated) items.get(position);

        holder.titleView.setText(holgaItem.getTitle());

        // Both branches set the visibility of the cover and the divider. Rows are recycled and
        // could otherwise keep the state from a bind under the other mode.
        if (imageMode) {
            System.out.println("sssss"+imageMode);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            try {
                // Expects a JSON array of image URLs and uses only the first one. On a
                // JSONException the placeholder is shown instead.
                JSONArray jsonArray = new JSONArray(holgaItem.getImage());
                MkitImageLoader.loadImageWithPlaceholderView(jsonArray.get(0).toString(), holder.coverView, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
                holder.coverView.setImageResource(R.mipmap.placehold);
            }
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind. At tap time, getAdapterPosition picks the item
        // now at that row, not the one captured when binding.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, (HolgaItemRelated) items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RelatedViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView coverView;
        private View divider;
        private LinearLayout container;

        RelatedViewHolder(View view) {
            super(view);

            // The title is the view with id tv, and view_line is the divider that imageMode hides.
            titleView = (TextView) view.findViewById(R.id.tv);
            coverView = (ImageView) view.findViewById(R.id.img_related);
            divider = view.findViewById(R.id.view_line);
            container = (LinearLayout) view.findViewById(R.id.linear_related);
        }
    }
}
