/*
 * Feeds a RecyclerView with live comments, one row per item showing the user name and the message
 * text, using R.layout.item_dan. The adapter keeps the caller's LinkedList itself rather than a
 * copy. The caller can change that list and then notify the adapter, and getItemCount and binding
 * will read the new contents.
 */
package com.minedex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minedex.R;
import com.minedex.bean.LiveCommentBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private LinkedList<LiveCommentBean.DataBean.ItemsBean> beans;
    private List<Integer> positions = new ArrayList<>();

    public LiveCommentAdapter(Context context, LinkedList<LiveCommentBean.DataBean.ItemsBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row is a CommentHolder; onBindViewHolder depends on
        // this when it casts.
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((BaseCommentHolder) holder, i);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on every call, so an empty list gives zero rows.
        return beans.size();
    }

    public BaseCommentHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dan, parent, false);
        return new CommentHolder(itemView);
    }

    public void bindHolder(BaseCommentHolder holder, int position) {
        // get(position) on a LinkedList walks the nodes, so binding a row deep in a long list
        // costs time in proportion to its position.
        LiveCommentBean.DataBean.ItemsBean message = beans.get(position);
        CommentHolder commentHolder = (CommentHolder) holder;
        commentHolder.userNameView.setText(message.getUname());
        commentHolder.messageView.setText(message.getMessage());
    }

    class BaseCommentHolder extends RecyclerView.ViewHolder {

        BaseCommentHolder(View itemView) {
            super(itemView);
        }
    }

    class CommentHolder extends BaseCommentHolder {

        TextView userNameView;
        TextView messageView;

        CommentHolder(View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.txt_user);
            messageView = itemView.findViewById(R.id.txt_message);
        }
    }
}
