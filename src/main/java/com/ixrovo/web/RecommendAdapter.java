/*
 * Adapts a list of HolgaItemRelated items to a RecyclerView with two kinds of row. Items whose
 * atype is "load" get a loading row, and all others get a recommendation row with title, author
 * and cover. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only the recommendation rows. A tap on a row goes to the Interface2web
 * listener set through setListener, along with the item and its current position.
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

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.BaseViewHolder> {

    private Context context;
    private List<HolgaItemRelated> items;
    private Interface2web listener;

    public RecommendAdapter(Context context, List<HolgaItemRelated> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(Interface2web listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // "load" items use the loading layout (type 100), all others the recommend layout (type 0)
        switch (items.get(position).getAtype()) {
            case "load":
                return 100;
            default:
                return 0;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        BaseViewHolder holder;
        // Both holder kinds extend BaseViewHolder, so one adapter type can return either. Type 100
        // gets a plain holder because loading rows have nothing to bind.
        switch (viewType) {
            case 100:
                view = LayoutInflater.from(context).inflate(R.layout.item_load, parent, false);
                holder = new BaseViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false);
                holder = new RecommendViewHolder(view);
                break;

        }

        return holder;

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Calls getItemViewType again rather than checking the holder class. The two agree because
        // onCreateViewHolder built a RecommendViewHolder for every type-0 row, and that is what
        // makes the cast below hold.
        switch (getItemViewType(position)) {
            case 0:
                if (items.size() == 0) return;

                final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

                viewHolder.titleView.setText(items.get(position).getTitle());
                viewHolder.authorView.setText(items.get(position).getAuthor());

                // getImage is expected to be a JSON array string of URLs, for example ["u1","u2"],
                // and only the first entry is shown. A parse failure shows the placeholder instead,
                // so no image from a recycled row remains.
                try {
                    JSONArray jsonArray = new JSONArray(items.get(position).getImage());
                    MkitImageLoader.loadImageWithPlaceholderView(jsonArray.get(0).toString(), viewHolder.coverView, R.color.placeholder);

                } catch (JSONException e) {
                    e.printStackTrace();
                    viewHolder.coverView.setImageResource(R.color.placeholder);
                }

                // A new listener is set on each bind, replacing the one left from the row's
                // previous item.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter position at tap time, not the bound position. The
                        // listener therefore gets the item now at that row, even after inserts or
                        // removals above it.
                        listener.onClick(v, items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up its four views once at creation. container is the tap target, and coverView
     * receives the first image URL.
     */
    class RecommendViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView authorView;
        private ImageView coverView;
        private LinearLayout container;

        RecommendViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_title);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            coverView = (ImageView) view.findViewById(R.id.img_related);
            container = (LinearLayout) view.findViewById(R.id.linear_recommend);
        }
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
