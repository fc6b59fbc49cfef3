/*
 * Feeds a RecyclerView with a channel header followed by article rows taken from a list of
 * SubDetail. getItemViewType picks a view type from the position and from the JSON array in each
 * article's image string. createHolder inflates the matching layout, and bindHolder fills it with
 * the article's picture, view count, title and formatted time. Tapping an article row opens
 * WebActivity with the article's data and marks the article read. setChannelInfo swaps the header
 * data and redraws row 0 only.
 */
package com.ixrovo.ui.wemedia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.StringResUtil;
import com.valvato.nomalbean.SubDetail;
import com.ixrovo.R;
import com.ixrovo.ui.wemedia.bean.ChannelInfo;
import com.ixrovo.web.WebActivity;
import com.ixrovo.web.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeMediaMainAdapter extends RecyclerView.Adapter{

    private List<SubDetail> details;
    private Context context;
    /**
     * Formats as day, English short month name, three spaces, then 24-hour time, whatever the
     * device locale.
     */
    private SimpleDateFormat dateFormat;
    private ChannelInfo channelInfo;
    /**
     * Scratch value shared across calls, written by getItemViewType for the position being
     * classified. -1 stands for an empty image string.
     */
    private int imageCount = 0;
    public WeMediaMainAdapter(List<SubDetail> details, Context context, ChannelInfo channelInfo){
        this.details = details;
        this.context = context;
        this.channelInfo = channelInfo;
        dateFormat = new SimpleDateFormat("dd-MMM   HH:mm", Locale.ENGLISH);
    }

    @Override
    public int getItemViewType(int position) {
        int ret = -1;
        // Position 0 always gets type 1000, the header, so the SubDetail at index 0 never appears
        // as an article row.
        if (position == 0){
            ret = 1000;
        }else {
            try {
                // An empty image string means no pictures. Otherwise the string is parsed as a
                // JSON array and its length counts the pictures.
                if (details.get(position).getImage().length() == 0) {
                    imageCount = -1;
                } else {
                    imageCount = new JSONArray(details.get(position).getImage()).length();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both branches return 1, so any row with one or more pictures uses the article
            // layout. For example, a three-entry array gives 1, while an empty string or "[]"
            // gives -1.
            if (imageCount >= 3) {
                ret = 1;
            } else if (imageCount >= 1) {
                ret = 1;
            } else {
                ret = -1;
            }
        }
        return ret;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        View parentView = null;
        // Type 1000 gets the header layout and type 1 the article layout. Every other type,
        // including -1, gets the loading layout, which has no bound views.
        if (viewType == 1000){
            parentView = LayoutInflater.from(context).inflate(R.layout.wemedia_top, parent, false);
            holder = new TopHolder(parentView);
        }else if(viewType == 1){
            parentView = LayoutInflater.from(context).inflate(R.layout.wemedia_item, parent, false);
            holder = new ItemHolder1(parentView);
        }else{
            parentView = LayoutInflater.from(context).inflate(R.layout.item_load, parent, false);
            holder = new LoadingHolder(parentView);
        }

        return holder;
    }

    public void bindHolder(BaseHolder holder, int position) {
        // Fetched before the type check, so even the header position needs details to hold an
        // element at that index.
        SubDetail detail = details.get(position);

        // Needs at least three entries in the image array. With fewer, get throws JSONException at
        // the first missing index and the later loads are skipped.
        if (holder.getItemViewType() == 3) {
            ThreeImgHolder h = (ThreeImgHolder)holder;
            try {
                JSONArray jsonArray = new JSONArray(detail.getImage());
                MkitImageLoader.loadImageWithPlaceholderView(jsonArray.get(0), h.imgf, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderView(jsonArray.get(1), h.imgs, R.mipmap.placehold);
                MkitImageLoader.loadImageWithPlaceholderView(jsonArray.get(2), h.imgt, R.mipmap.placehold);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                h.mNewsTime.setText(dateFormat.format(Long.valueOf(TimeUtils.toMillis(detail.getAtime()))));
            }catch (Exception e){
                e.printStackTrace();
            }

            h.mNewsTitle.setText(detail.getTitle() + "");
        }else if (holder.getItemViewType() == 1000){
            TopHolder h = (TopHolder)holder;
            // With no channel info yet, the header keeps whatever its views already showed;
            // setChannelInfo rebinds it later.
            if (channelInfo != null) {
                MkitImageLoader.loadImageWithCircleCrop(context, channelInfo.getHeadImage(), h.headimg);
                h.subname.setText(channelInfo.getTopic());
                h.subdescribe.setText(channelInfo.getDescribe());
                h.follownum.setText(channelInfo.getFansNumber());
            }
        }else if (holder.getItemViewType() == 1){//1张图
            ItemHolder1 h = (ItemHolder1)holder;

            //图片
            h.news_img.setImageResource(R.mipmap.placehold);
            // The placeholder and the cleared count are set first because holders are reused. If
            // parsing fails below, the row shows these values rather than the previous article's.
            h.news_views.setText("");
            try {
                JSONArray imgArray = new JSONArray(detail.getImage());
                MkitImageLoader.loadImage(context, imgArray.get(0),h.news_img);

                // taCount is parsed as a JSON object, and its readCount string gives the number of
                // reads. If the image array fails to parse, this step is skipped and the count
                // stays empty.
                String viewcount = new JSONObject(detail.getTaCount()).getString("readCount");
                // A count of "0" is shown as a bare "0" without the views suffix.
                if (!viewcount.equals("0")){//0的时候不加后缀
                    int readCount = Integer.valueOf(viewcount);
                    // Example: 2500 gives 2.5, rounded half up to one decimal, so "2.5K" followed
                    // by the views string. 1250 gives 1.3K and 3450000 gives 3.5M. Exactly 1000
                    // and exactly 1000000 match neither range and print in full. A non-integer
                    // readCount makes Integer.valueOf throw NumberFormatException, which the
                    // JSONException handler does not catch.
                    if (readCount < 1000000 && readCount > 1000){
                        viewcount = BigDecimal.valueOf(readCount/1000.0).setScale(1,4) + "K" + StringResUtil.getStringSafe(R.string.views, context);
                    }else if (readCount > 1000000){
                        viewcount = BigDecimal.valueOf(readCount/1000000.0).setScale(1,4) + "M" + StringResUtil.getStringSafe(R.string.views, context);
                    }else{
                        viewcount = readCount + StringResUtil.getStringSafe(R.string.views, context);
                    }
                }

                h.news_views.setText(viewcount);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            h.news_title.setText(detail.getTitle());

            try{
                // The atime value goes through TimeUtils.toMillis and is formatted with
                // dateFormat. Any exception is only logged, and the time text is not set.
                h.news_time.setText(dateFormat.format(Long.valueOf(TimeUtils.toMillis(detail.getAtime()))));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BaseHolder h = (BaseHolder)holder;
        bindHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count includes the header slot, since position 0 maps to details.get(0).
        return details.size();
    }


    /**
     * Common supertype that lets createHolder and bindHolder handle every row kind through one
     * type.
     */
    class BaseHolder extends RecyclerView.ViewHolder{
        public BaseHolder(View view){
            super(view);
        }
    }


    class TopHolder extends BaseHolder{
        @BindView(R.id.subheadimg)
        ImageView headimg;
        @BindView(R.id.subname)
        TextView subname;
        @BindView(R.id.subdescribe)
        TextView subdescribe;
        @BindView(R.id.follownum)
        TextView follownum;

        public TopHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView, so a missing id fails at creation
            // time rather than at bind time.
            ButterKnife.bind(this,itemView);
        }
    }

    class ThreeImgHolder extends BaseHolder{
        @BindView(R.id.news_header) RelativeLayout newsheader;
        @BindView(R.id.news_title) TextView mNewsTitle;
        @BindView(R.id.news_from) TextView mNewsFrom;
        @BindView(R.id.news_time) TextView mNewsTime;
        @BindView(R.id.imgf)
        ImageView imgf;
        @BindView(R.id.imgs)
        ImageView imgs;
        @BindView(R.id.imgt)
        ImageView imgt;

        protected ThreeImgHolder(){
            super(null);
        }
    }


    class OneImgHolder extends BaseHolder{
        @BindView(R.id.news_header) RelativeLayout newsheader;
        @BindView(R.id.news_photo)ImageView mNewsPhoto;
        @BindView(R.id.news_title) TextView mNewsTitle;
        @BindView(R.id.news_from) TextView mNewsFrom;
        @BindView(R.id.news_time) TextView mNewsTime;
        protected OneImgHolder(){
            super(null);
        }
    }



    /**
     * Holds the item_load layout for rows without pictures. bindHolder sets nothing on it.
     */
    private class LoadingHolder extends BaseHolder{
        public LoadingHolder(View view) {
            super(view);
        }
    }


    class ItemHolder1 extends BaseHolder {
        @BindView(R.id.news_parent)
        RelativeLayout news_parent;
        @BindView(R.id.news_img)
        ImageView news_img;
        @BindView(R.id.news_title)
        TextView news_title;
        @BindView(R.id.news_views)
        TextView news_views;
        @BindView(R.id.news_time)
        TextView news_time;

        public ItemHolder1(View itemView) {
            super(itemView);
            // The views must be bound before the click listener is attached to news_parent.
            ButterKnife.bind(this,itemView);

            news_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the listener follows the holder as it
                    // is reused for other rows.
                    SubDetail detail = details.get(getLayoutPosition());

                    Intent it = new Intent(context, WebActivity.class);
                    it.putExtra("extra_title", detail.getTitle());
                    it.putExtra("extra_url", detail.getUrl());
                    it.putExtra("extra_atime", detail.getAtime());

                    it.putExtra("extra_content", detail.getTcontent());

                    it.putExtra("extra_uuid", detail.getUuid());
                    it.putExtra("extra_domain", detail.getDomain());
                    it.putExtra("extra_topicActCount", detail.getTaCount());
                    it.putExtra("extra_cid", detail.getCid());
                    it.putExtra("extra_image", detail.getImage());
                    it.putExtra("extra_subjson", detail.getSubscribeJson());
                    it.putExtra("extra_sid", detail.getSid());
                    it.putExtra("rtime", detail.getrTime());
                    it.putExtra("importImage", detail.getImportImage());
                    it.putExtra("fromsub", true);
                    it.putExtra("newsstid", detail.getStrategyId());

                    it.putExtra("atype", detail.getAtype());
                    it.putExtra("sourceId", detail.getSourceId());
                    context.startActivity(it);

                    // The read flag is set after the start request and changes the SubDetail
                    // object held in details.
                    detail.setRead(true);
                }
            });
        }
    }

    public void setChannelInfo(ChannelInfo info){
        this.channelInfo = info;
        // Only position 0 is rebound, which reruns the header branch of bindHolder with the new
        // info.
        notifyItemChanged(0);
    }

}
