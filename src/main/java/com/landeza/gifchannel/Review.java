/*
 * Shows one user-submitted review item fetched from the server and lets the viewer like, dislike
 * or report it. onCreate binds the views, subscribes to the app event bus, starts the review
 * request and attaches click handlers. ReviewSubscriber receives the response, copies it into
 * fields (content, articleType, reviewId, images, cover size and play url) and then calls
 * showContent, which picks a text, image or video layout by articleType. A successful like or
 * dislike, and a "review_report" bus event, each call recreate(), so the activity is rebuilt and
 * onCreate requests a new review. The fields keep their defaults (null or 0) until a response with
 * data arrives.
 */
package com.landeza.gifchannel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.report.ReportActivity;
import com.lanlevio.common.util.DensityUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.UgcReviewResult;
import com.valvato.nomalbean.UgcItemImages;
import com.valvato.nomalbean.UgcReviewBean;
import com.valvato.utils.LangUtils;
import com.landeza.gifchannel.widget.DrawableTextView;
import com.liulishuo.filedownloader.FileDownloader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import mkit.player.controller.VideoControllManager;
import mkit.player.core.VideoPlayer;
import mkit.player.widget.VideoPlayerView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Activity holding the state shared between the response handler, the layout code in showContent
 * and the click and back handlers.
 */
public class Review extends BaseActivity {

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Hidden by handleResult once a response with data arrives.
     */
    @BindView(R.mipmap.ic_detail_download_pressed)
    ImageView backholder;
    /**
     * Shown only in the branch of handleResult where the response or its data is null.
     */
    @BindView(R.id.no_more_articles)
    TextView no_more_articles;
    /**
     * Sized by the video branch of showContent and then handed to the VideoPlayer, which plays
     * into it.
     */
    @BindView(R.mipmap.video_replay)
    VideoPlayerView video;
    /**
     * The activity itself, set in onCreate before anything else reads it; the listeners and image
     * loads use it as their Context.
     */
    private Context context;
    /**
     * Event bus subscription made in bindRxEvents and unsubscribed in onDestroy.
     */
    private Subscription subscription;
    /**
     * Filled by handleResult only for atype 3 or 4, and only when both images and covers are
     * non-null; the type 3 branch of showContent and showImageAt read it.
     */
    private List<UgcItemImages> images;
    /**
     * Taken from the same response as images and under the same condition.
     */
    private List<UgcItemImages> covers;
    /**
     * Created only by the video branch of showContent; onBackPressed asks it whether to finish for
     * types 5, 6, 8 and 9.
     */
    private VideoPlayer player;

    /**
     * Replaced only when the response carries non-null content, so a null in the response leaves
     * the previous value.
     */
    private String content;
    /**
     * Chooses the layout in showContent (7 text, 3 images, 5 or 6 video) and the back handling; it
     * is also sent with like, dislike and report.
     */
    private int articleType;
    /**
     * Width and height of the first cover, used only to keep the video's shape in showContent.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Set together with playUrl and the cover size, and only when the response has a play url.
     */
    private String coverUrl;
    private String playUrl;
    /**
     * Review uuid from the response; the like, dislike and report handlers read it when clicked.
     */
    private String reviewId;

    @BindView(R.id.iv_back_to_home) ImageView mBack;
    @BindView(R.id.loading)ProgressBar loading;
    @BindView(R.id.ll_bottom)LinearLayout ll_bottom;
    @BindView(R.id.rl_video)RelativeLayout rl_video;
    @BindView(R.id.review_text) TextView review_text;
    @BindView(R.id.review_content) TextView review_content;
    /**
     * Nine fixed image slots: showContent puts images[k] into slot k+1, and a click on slot k+1
     * passes "k" to showImageAt.
     */
    @BindView(R.id.iv_review_image1) ImageView iv_review_image1;
    @BindView(R.id.iv_review_image2) ImageView iv_review_image2;
    @BindView(R.id.iv_review_image3) ImageView iv_review_image3;
    @BindView(R.id.iv_review_image4) ImageView iv_review_image4;
    @BindView(R.id.iv_review_image5) ImageView iv_review_image5;
    @BindView(R.id.iv_review_image6) ImageView iv_review_image6;
    @BindView(R.id.iv_review_image7) ImageView iv_review_image7;
    @BindView(R.id.iv_review_image8) ImageView iv_review_image8;
    @BindView(R.id.iv_review_image9) ImageView iv_review_image9;
    /**
     * handleResult makes both visible when data arrives and hides both when it does not.
     */
    @BindView(R.id.tv_review_dislike) DrawableTextView tv_review_dislike;
    @BindView(R.id.tv_review_like) DrawableTextView tv_review_like;
    @BindView(R.id.review_report) TextView review_report;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks the annotated
        // views up in the inflated layout; with no layout the required views cannot be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_review);

        context =this;

        unbinder = ButterKnife.bind(this);
        // Initializes the FileDownloader library with this activity as Context.
        FileDownloader.setup(context);

        // The event subscription and the click listeners are set up right after the request
        // starts; the request is asynchronous, so the views are wired up well before a response
        // can reach handleResult.
        bindRxEvents();
        loadReview();
        setClickListeners();
    }

    /**
     * Builds the visible content from the fields filled by handleResult, so it must run after
     * them; articleType values with no branch here (such as 4, 8 or 9) show no text, image or
     * video at all.
     */
    private void showContent() {
        // Text-only review: the whole content goes into review_text and nothing else is laid out.
        if (articleType == 7){
            review_text.setVisibility(View.VISIBLE);
            review_text.setText(content);
        }else if (articleType == 3){
            if(content != null){
                review_content.setVisibility(View.VISIBLE);
                review_content.setText(content);
            }
            // Works out a display size for every image before any view is touched, so each switch
            // case below only copies sizes into its slots.
            float aspectRatio;
            int size = images == null ? 0 : images.size();
            int[] x_fit = new int[size];
            int[] y_fit = new int[size];
            Log.d("review", size + "   AAA");
            // Width is always the screen width and the height keeps the image's w/h ratio; e.g. a
            // 1000x500 image on a 1080 px screen gives a ratio of 2.0, so x_fit is 1080 and y_fit
            // is 1080/2.0 = 540.
            for (int i = 0; i <size; i++){
                int screenWidth = ScreenUtils.getScreenWidth(context);//屏幕宽度
                aspectRatio = (float)images.get(i).getW()/images.get(i).getH();
                x_fit[i] = screenWidth;//图片宽度一屏幕宽度为准
                // The cast to int truncates, so a fractional height is rounded down.
                y_fit[i] = (int)(screenWidth/aspectRatio);
             }
            // Each case shows exactly the first size slots; a size of 0 or above 9 matches no
            // case, and then no image view is sized, shown or loaded.
            switch (size){
                // Every case repeats the same steps per slot: make it visible, write the computed
                // size into its LayoutParams and set them back so the view is laid out again at
                // that size, then load the image at that same size.
                case 1:
                    ViewGroup.LayoutParams one_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    one_l0.width = x_fit[0];
                    one_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(one_l0);
                    loadImage(images.get(0).getUrl(),one_l0.width,one_l0.height,iv_review_image1);
                    break;
                // With two images the second picture goes in slot 2 with its own height, so slots
                // of different heights stack as the layout arranges them.
                case 2:
                    ViewGroup.LayoutParams two_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    two_l0.width = x_fit[0];
                    two_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(two_l0);
                    ViewGroup.LayoutParams two_l1 = iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    two_l1.width = x_fit[1];
                    two_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(two_l1);
                    // The loads run only after every slot in the case has its new size, so each
                    // request asks for the size the view will actually show.
                    loadImage(images.get(0).getUrl(),two_l0.width,two_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),two_l1.width,two_l1.height,iv_review_image2);
                    break;
                case 3:
                    ViewGroup.LayoutParams three_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    three_l0.width = x_fit[0];
                    three_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(three_l0);
                    ViewGroup.LayoutParams three_l1 = iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    three_l1.width = x_fit[1];
                    three_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(three_l1);
                    ViewGroup.LayoutParams three_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    three_l2.width = x_fit[2];
                    three_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(three_l2);
                    loadImage(images.get(0).getUrl(),three_l0.width,three_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),three_l1.width,three_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),three_l2.width,three_l2.height,iv_review_image3);
                    break;
                case 4:
                    ViewGroup.LayoutParams four_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    four_l0.width = x_fit[0];
                    four_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(four_l0);
                    ViewGroup.LayoutParams four_l1 = iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    four_l1.width = x_fit[1];
                    four_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(four_l1);
                    ViewGroup.LayoutParams four_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    four_l2.width = x_fit[2];
                    four_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(four_l2);
                    ViewGroup.LayoutParams four_l3 = iv_review_image4.getLayoutParams();
                    iv_review_image4.setVisibility(View.VISIBLE);
                    four_l3.width = x_fit[3];
                    four_l3.height = y_fit[3];
                    iv_review_image4.setLayoutParams(four_l3);
                    loadImage(images.get(0).getUrl(),four_l0.width,four_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),four_l1.width,four_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),four_l2.width,four_l2.height,iv_review_image3);
                    loadImage(images.get(3).getUrl(),four_l3.width,four_l3.height,iv_review_image4);
                    break;
                case 5:
                    ViewGroup.LayoutParams five_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    five_l0.width = x_fit[0];
                    five_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(five_l0);
                    ViewGroup.LayoutParams five_l1 = iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    five_l1.width = x_fit[1];
                    five_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(five_l1);
                    ViewGroup.LayoutParams five_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    five_l2.width = x_fit[2];
                    five_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(five_l2);
                    ViewGroup.LayoutParams five_l3 = iv_review_image4.getLayoutParams();
                    iv_review_image4.setVisibility(View.VISIBLE);
                    five_l3.width = x_fit[3];
                    five_l3.height = y_fit[3];
                    iv_review_image4.setLayoutParams(five_l3);
                    ViewGroup.LayoutParams five_l4 = iv_review_image5.getLayoutParams();
                    iv_review_image5.setVisibility(View.VISIBLE);
                    five_l4.width = x_fit[4];
                    five_l4.height = y_fit[4];
                    iv_review_image5.setLayoutParams(five_l4);
                    loadImage(images.get(0).getUrl(),five_l0.width,five_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),five_l1.width,five_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),five_l2.width,five_l2.height,iv_review_image3);
                    loadImage(images.get(3).getUrl(),five_l3.width,five_l3.height,iv_review_image4);
                    loadImage(images.get(4).getUrl(),five_l4.width,five_l4.height,iv_review_image5);
                    break;
                case 6:
                    ViewGroup.LayoutParams six_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    six_l0.width = x_fit[0];
                    six_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(six_l0);
                    ViewGroup.LayoutParams six_l1= iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    six_l1.width = x_fit[1];
                    six_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(six_l1);
                    ViewGroup.LayoutParams six_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    six_l2.width = x_fit[2];
                    six_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(six_l2);
                    ViewGroup.LayoutParams six_l3= iv_review_image4.getLayoutParams();
                    iv_review_image4.setVisibility(View.VISIBLE);
                    six_l3.width = x_fit[3];
                    six_l3.height = y_fit[3];
                    iv_review_image4.setLayoutParams(six_l3);
                    ViewGroup.LayoutParams six_l4 = iv_review_image5.getLayoutParams();
                    iv_review_image5.setVisibility(View.VISIBLE);
                    six_l4.width = x_fit[4];
                    six_l4.height = y_fit[4];
                    iv_review_image5.setLayoutParams(six_l4);
                    ViewGroup.LayoutParams six_l5 = iv_review_image6.getLayoutParams();
                    iv_review_image6.setVisibility(View.VISIBLE);
                    six_l5.width = x_fit[5];
                    six_l5.height = y_fit[5];
                    iv_review_image6.setLayoutParams(six_l5);
                    loadImage(images.get(0).getUrl(),six_l0.width,six_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),six_l1.width,six_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),six_l2.width,six_l2.height,iv_review_image3);
                    loadImage(images.get(3).getUrl(),six_l3.width,six_l3.height,iv_review_image4);
                    loadImage(images.get(4).getUrl(),six_l4.width,six_l4.height,iv_review_image5);
                    loadImage(images.get(5).getUrl(),six_l5.width,six_l5.height,iv_review_image6);
                    break;
                case 7:
                    ViewGroup.LayoutParams seven_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    seven_l0.width = x_fit[0];
                    seven_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(seven_l0);
                    ViewGroup.LayoutParams seven_l1= iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    seven_l1.width = x_fit[1];
                    seven_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(seven_l1);
                    ViewGroup.LayoutParams seven_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    seven_l2.width = x_fit[2];
                    seven_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(seven_l2);
                    ViewGroup.LayoutParams seven_l3= iv_review_image4.getLayoutParams();
                    iv_review_image4.setVisibility(View.VISIBLE);
                    seven_l3.width = x_fit[3];
                    seven_l3.height = y_fit[3];
                    iv_review_image4.setLayoutParams(seven_l3);
                    ViewGroup.LayoutParams seven_l4 = iv_review_image5.getLayoutParams();
                    iv_review_image5.setVisibility(View.VISIBLE);
                    seven_l4.width = x_fit[4];
                    seven_l4.height = y_fit[4];
                    iv_review_image5.setLayoutParams(seven_l4);
                    ViewGroup.LayoutParams seven_l5 = iv_review_image6.getLayoutParams();
                    iv_review_image6.setVisibility(View.VISIBLE);
                    seven_l5.width = x_fit[5];
                    seven_l5.height = y_fit[5];
                    iv_review_image6.setLayoutParams(seven_l5);
                    ViewGroup.LayoutParams seven_l6 = iv_review_image7.getLayoutParams();
                    iv_review_image7.setVisibility(View.VISIBLE);
                    seven_l6.width = x_fit[6];
                    seven_l6.height = y_fit[6];
                    iv_review_image7.setLayoutParams(seven_l6);
                    loadImage(images.get(0).getUrl(),seven_l0.width,seven_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),seven_l1.width,seven_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),seven_l2.width,seven_l2.height,iv_review_image3);
                    loadImage(images.get(3).getUrl(),seven_l3.width,seven_l3.height,iv_review_image4);
                    loadImage(images.get(4).getUrl(),seven_l4.width,seven_l4.height,iv_review_image5);
                    loadImage(images.get(5).getUrl(),seven_l5.width,seven_l5.height,iv_review_image6);
                    loadImage(images.get(6).getUrl(),seven_l6.width,seven_l6.height,iv_review_image7);
                    break;
                case 8:
                    ViewGroup.LayoutParams eight_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    eight_l0.width = x_fit[0];
                    eight_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(eight_l0);
                    ViewGroup.LayoutParams eight_l1= iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    eight_l1.width = x_fit[1];
                    eight_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(eight_l1);
                    ViewGroup.LayoutParams eight_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    eight_l2.width = x_fit[2];
                    eight_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(eight_l2);
                    ViewGroup.LayoutParams eight_l3= iv_review_image4.getLayoutParams();
                    iv_review_image4.setVisibility(View.VISIBLE);
                    eight_l3.width = x_fit[3];
                    eight_l3.height = y_fit[3];
                    iv_review_image4.setLayoutParams(eight_l3);
                    ViewGroup.LayoutParams eight_l4 = iv_review_image5.getLayoutParams();
                    iv_review_image5.setVisibility(View.VISIBLE);
                    eight_l4.width = x_fit[4];
                    eight_l4.height = y_fit[4];
                    iv_review_image5.setLayoutParams(eight_l4);
                    ViewGroup.LayoutParams eight_l5 = iv_review_image6.getLayoutParams();
                    iv_review_image6.setVisibility(View.VISIBLE);
                    eight_l5.width = x_fit[5];
                    eight_l5.height = y_fit[5];
                    iv_review_image6.setLayoutParams(eight_l5);
                    ViewGroup.LayoutParams eight_l6 = iv_review_image7.getLayoutParams();
                    iv_review_image7.setVisibility(View.VISIBLE);
                    eight_l6.width = x_fit[6];
                    eight_l6.height = y_fit[6];
                    iv_review_image7.setLayoutParams(eight_l6);
                    ViewGroup.LayoutParams eight_l7 = iv_review_image8.getLayoutParams();
                    iv_review_image8.setVisibility(View.VISIBLE);
                    eight_l7.width = x_fit[7];
                    eight_l7.height = y_fit[7];
                    iv_review_image8.setLayoutParams(eight_l7);
                    loadImage(images.get(0).getUrl(),eight_l0.width,eight_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),eight_l1.width,eight_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),eight_l2.width,eight_l2.height,iv_review_image3);
                    loadImage(images.get(3).getUrl(),eight_l3.width,eight_l3.height,iv_review_image4);
                    loadImage(images.get(4).getUrl(),eight_l4.width,eight_l4.height,iv_review_image5);
                    loadImage(images.get(5).getUrl(),eight_l5.width,eight_l5.height,iv_review_image6);
                    loadImage(images.get(6).getUrl(),eight_l6.width,eight_l6.height,iv_review_image7);
                    loadImage(images.get(7).getUrl(),eight_l7.width,eight_l7.height,iv_review_image8);
                    break;
                // Nine is the most this switch lays out; it uses every slot, iv_review_image1
                // through iv_review_image9.
                case 9:
                    ViewGroup.LayoutParams nine_l0 = iv_review_image1.getLayoutParams();
                    iv_review_image1.setVisibility(View.VISIBLE);
                    nine_l0.width = x_fit[0];
                    nine_l0.height = y_fit[0];
                    iv_review_image1.setLayoutParams(nine_l0);
                    ViewGroup.LayoutParams nine_l1= iv_review_image2.getLayoutParams();
                    iv_review_image2.setVisibility(View.VISIBLE);
                    nine_l1.width = x_fit[1];
                    nine_l1.height = y_fit[1];
                    iv_review_image2.setLayoutParams(nine_l1);
                    ViewGroup.LayoutParams nine_l2 = iv_review_image3.getLayoutParams();
                    iv_review_image3.setVisibility(View.VISIBLE);
                    nine_l2.width = x_fit[2];
                    nine_l2.height = y_fit[2];
                    iv_review_image3.setLayoutParams(nine_l2);
                    ViewGroup.LayoutParams nine_l3= iv_review_image4.getLayoutParams();
                    iv_review_image4.setVisibility(View.VISIBLE);
                    nine_l3.width = x_fit[3];
                    nine_l3.height = y_fit[3];
                    iv_review_image4.setLayoutParams(nine_l3);
                    ViewGroup.LayoutParams nine_l4 = iv_review_image5.getLayoutParams();
                    iv_review_image5.setVisibility(View.VISIBLE);
                    nine_l4.width = x_fit[4];
                    nine_l4.height = y_fit[4];
                    iv_review_image5.setLayoutParams(nine_l4);
                    ViewGroup.LayoutParams nine_l5 = iv_review_image6.getLayoutParams();
                    iv_review_image6.setVisibility(View.VISIBLE);
                    nine_l5.width = x_fit[5];
                    nine_l5.height = y_fit[5];
                    iv_review_image6.setLayoutParams(nine_l5);
                    ViewGroup.LayoutParams nine_l6 = iv_review_image7.getLayoutParams();
                    iv_review_image7.setVisibility(View.VISIBLE);
                    nine_l6.width = x_fit[6];
                    nine_l6.height = y_fit[6];
                    iv_review_image7.setLayoutParams(nine_l6);
                    ViewGroup.LayoutParams nine_l7 = iv_review_image8.getLayoutParams();
                    iv_review_image8.setVisibility(View.VISIBLE);
                    nine_l7.width = x_fit[7];
                    nine_l7.height = y_fit[7];
                    iv_review_image8.setLayoutParams(nine_l7);
                    ViewGroup.LayoutParams nine_l8 = iv_review_image9.getLayoutParams();
                    iv_review_image9.setVisibility(View.VISIBLE);
                    nine_l8.width = x_fit[8];
                    nine_l8.height = y_fit[8];
                    iv_review_image9.setLayoutParams(nine_l8);
                    loadImage(images.get(0).getUrl(),nine_l0.width,nine_l0.height,iv_review_image1);
                    loadImage(images.get(1).getUrl(),nine_l1.width,nine_l1.height,iv_review_image2);
                    loadImage(images.get(2).getUrl(),nine_l2.width,nine_l2.height,iv_review_image3);
                    loadImage(images.get(3).getUrl(),nine_l3.width,nine_l3.height,iv_review_image4);
                    loadImage(images.get(4).getUrl(),nine_l4.width,nine_l4.height,iv_review_image5);
                    loadImage(images.get(5).getUrl(),nine_l5.width,nine_l5.height,iv_review_image6);
                    loadImage(images.get(6).getUrl(),nine_l6.width,nine_l6.height,iv_review_image7);
                    loadImage(images.get(7).getUrl(),nine_l7.width,nine_l7.height,iv_review_image8);
                    loadImage(images.get(8).getUrl(),nine_l8.width,nine_l8.height,iv_review_image9);
                    break;
            }
        }else if (articleType == 5 || articleType == 6){
                rl_video.setVisibility(View.VISIBLE);
                // Unlike the image branch, an empty caption is treated like a missing one here, so
                // review_content stays as it was.
                if (content != null && !content.equals("")){
                    review_content.setVisibility(View.VISIBLE);
                    review_content.setText(content);
                }
                int screenWidth = ScreenUtils.getScreenWidth(context);
                // The cover's w/h ratio stands in for the video's; e.g. a 1000x500 cover gives
                // 2.0, so on a 1080 px screen videoHeight is 540.
                float aspectRatio = (float)coverWidth/coverHeight;
                int videoHeight = (int) (screenWidth / aspectRatio);

                ViewGroup.LayoutParams lp = video.getLayoutParams();
                // The threshold is 480 dp converted to pixels; if dp2px returns 1440, a 1000x500
                // cover (540 px) takes this first branch and keeps its natural height.
                if (videoHeight < DensityUtils.dp2px(context,480)) {
                    //  let video show in original style
                    lp.height = videoHeight;
                    lp.width = screenWidth;
                    video.setLayoutParams(lp);
                }else {
                    //  limit the height of tall videos
                    lp.height = DensityUtils.dp2px(context,480);
                    lp.width = (int) (aspectRatio * DensityUtils.dp2px(context,480));
                    video.setLayoutParams(lp);
                }
                // The cover goes into the player's preview image, with R.mipmap.placehold shown
                // until it loads.
                MkitImageLoader.loadImageWithPlaceholder(context, coverUrl, video.getPreviewImage(), R.mipmap.placehold);
                // A new player is made each time this branch runs; it is set up (no looping, not
                // muted, url given) before prepare(), and start() follows at once, so playback
                // begins as soon as the content is shown.
                player = new VideoPlayer(this, video, new VideoControllManager(this));
                player.setLooping(false);
                player.setMuted(false);
                player.setVideoUrl(playUrl);
                player.prepare();
                player.start();
        }
    }

    /**
     * Shows the spinner and starts the request; ReviewSubscriber hides the spinner again on both
     * the data path and the error path.
     */
    private void loadReview() {
        loading.setVisibility(View.VISIBLE);
        // The request carries a fixed client name and the current language from LangUtils.
        Observable<UgcReviewResult> o = ApiService.getService(this)
                .getReviewArticle("mobile-client", LangUtils
                        .getLang(context));
        // The result goes to a new ReviewSubscriber; lifecycleSubject comes from BaseActivity.
        RetrofitManager.getInstance().load(o,
                new ReviewSubscriber(),
                804,
                lifecycleSubject);

    }


    /**
     * Recreates the page when a review report event arrives.
     */
    private void bindRxEvents() {
        // Every Event posted on the bus reaches this subscriber, and only the "review_report" tag
        // acts; recreate() destroys this instance, whose onDestroy unsubscribes, and the new
        // instance subscribes again in its onCreate, so one subscription is live per instance.
        subscription = EventBus.getInstance().observe(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        onReportEvent(event);
                    }

                    public void onReportEvent(Event event) {
                        // Tags are compared with equals, so the match is exact and case-sensitive.
                        if (event.getTag().equals("review_report")) {
                            recreate();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error action is supplied, so in RxJava an error from the bus stream
                        // does not throw when delivered here; it is dropped, and like any onError
                        // it ends the subscription, so no later events arrive.
                        ignoreError(throwable);
                    }

                    public void ignoreError(Throwable throwable) {
                    }
                });
    }

    /**
     * Asks the loader for the image at the size its view was given, showing R.mipmap.placehold
     * until it arrives.
     */
    public void loadImage(String url, int width, int height, ImageView imageview){
        MkitImageLoader.loadImageWithSizeAndPlaceholder(context,url,imageview, R.mipmap.placehold,width,height);
    }

    /**
     * Listeners are attached straight away, before any response, and read reviewId and articleType
     * only when clicked, so they send whatever the latest response set.
     */
    private void setClickListeners() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow finishes directly and does not go through onBackPressed or the
                // player check there.
                finish();
            }
        });
        // Slot n passes the zero-based index n-1 as a string, matching the position of its image
        // in images.
        iv_review_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showImageAt("0");
            }
        });
        iv_review_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("1");
            }
        });
        iv_review_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("2");
            }
        });
        iv_review_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("3");
            }
        });
        iv_review_image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("4");
            }
        });
        iv_review_image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("5");
            }
        });
        iv_review_image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("6");
            }
        });
        iv_review_image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("7");
            }
        });
        iv_review_image9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageAt("8");
            }
        });
        review_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen for this review with its uuid, its articleType and flags
                // marking it as a review; a "review_report" event seen by bindRxEvents recreates
                // this page.
                Intent intent = new Intent(context,
                        ReportActivity.class);
                intent.putExtra("fromch", false);
                intent.putExtra("from", "article");
                intent.putExtra("tid", reviewId);
                intent.putExtra("atype", articleType);
                intent.putExtra("isReview", true);
                context.startActivity(intent);
            }
        });

        tv_review_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a like for the current reviewId and articleType; on success LikeSubscriber
                // recreates the page, which loads a fresh review.
                Observable<Void> o = ApiService.getService(context)
                        .reviewLike("mobile-client", LangUtils
                                        .getLang(context),
                                reviewId, articleType);
                RetrofitManager.getInstance().load(o,
                        new LikeSubscriber(),
                        804,
                        lifecycleSubject);
            }
        });
        tv_review_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request shape as the like handler but for a dislike; on success
                // DislikeSubscriber recreates the page.
                Observable<Void> o = ApiService.getService(context)
                        .reviewDisLike("mobile-client", LangUtils
                                        .getLang(context),
                                reviewId, articleType);
                RetrofitManager.getInstance().load(o,
                        new DislikeSubscriber(),
                        804,
                        lifecycleSubject);
            }
        });
    }

    // Collects the urls and sizes of the images; nothing is opened with them yet.
    private void showImageAt(String i) {
        // Builds three parallel lists in the order of images, so index k in urls, widths and
        // heights always describes the same image.
        ArrayList<String> urls = new ArrayList<>();
        for(int a = 0; a < images.size(); a++){
            urls.add(images.get(a).getUrl());
        }
        ArrayList<Integer> widths = new ArrayList<>();
        for(int a = 0; a < images.size(); a++){
            widths.add(images.get(a).getW());
        }
        ArrayList<Integer> heights = new ArrayList<>();
        for(int a = 0; a < images.size(); a++){
            heights.add(images.get(a).getH());
        }
    }

    @Override
    public void onResume() {
        // The analytics page start here and the page end in onPause use the same "Review" name, so
        // the two calls pair up and time one visit to this screen.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("Review");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("Review");
    }

    /**
     * Unsubscribes first, so a bus event that arrives during teardown cannot call recreate() on an
     * activity that is being destroyed; unbind then drops the bound view references before the
     * base class finishes.
     */
    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Video-backed types let the player decide first: the activity finishes only when
        // handleBackPress() returns true, and otherwise the press ends here; every other type
        // finishes at once.
        switch (articleType){
            case 5:
            case 6:
            case 8:
            case 9:
                if(player == null || player.handleBackPress()){
                    finish();
                }
              break;
            default:
                finish();
                break;
        }
    }

    /**
     * Receives the review response; onNext casts it to UgcReviewResult, and an error only hides
     * the spinner, leaving every other view as it was.
     */
    private class ReviewSubscriber extends DefaultSubscriber {
        @Override
        public void onNext(Object o) {
            handleResult((UgcReviewResult)o);
        }

        @Override
        public void onResultError(Exception e) {
            loading.setVisibility(View.GONE);
        }

        public void handleResult(UgcReviewResult result) {
            // Anything other than a non-null result with non-null data goes to the "no more
            // articles" state in the else branch.
            if (result != null && result.data != null){
                backholder.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                tv_review_like.setVisibility(View.VISIBLE);
                tv_review_dislike.setVisibility(View.VISIBLE);
                UgcReviewBean ugcReviewBean = result.data;
                // content and reviewId are overwritten only by non-null values, while articleType
                // is always overwritten.
                if (ugcReviewBean.getContent() != null) content = ugcReviewBean.getContent();
                Log.d("zxx", ugcReviewBean.getAtype()+" "+ugcReviewBean.getContent()+" " + ugcReviewBean.getUuid());
                articleType = ugcReviewBean.getAtype();
                if(ugcReviewBean.getUuid()!=null) reviewId = ugcReviewBean.getUuid();
                // For video types the play url, the cover url and the cover size are read
                // together, all from the first entry of getCovers(), and only when a play url is
                // present.
                if (articleType == 5 || articleType == 6){
                    if(ugcReviewBean.getPlayUrl() != null){
                        playUrl = ugcReviewBean.getPlayUrl();
                        coverUrl = ugcReviewBean.getCovers().get(0).getUrl();
                        coverWidth = ugcReviewBean.getCovers().get(0).getW();
                        coverHeight = ugcReviewBean.getCovers().get(0).getH();
                    }
                }
                // images and covers are stored only when both lists are present, so a response
                // missing either one leaves images as it was.
                if(articleType == 3 || articleType == 4){
                    if(ugcReviewBean.getCovers() != null && ugcReviewBean.getImages() != null){
                        images = ugcReviewBean.getImages();
                        covers = ugcReviewBean.getCovers();
                    }
                }
                // Runs after every field above is set, because showContent reads them to choose
                // and size the layout.
                showContent();
                Log.d("zxx","not null");
            }else{
                // Empty response: hides the spinner, every content view, the like, dislike and
                // report controls and the bottom bar, and shows only the no_more_articles notice.
                loading.setVisibility(View.GONE);
                review_report.setVisibility(View.GONE);
                tv_review_dislike.setVisibility(View.GONE);
                tv_review_like.setVisibility(View.GONE);
                review_content.setVisibility(View.GONE);
                review_text.setVisibility(View.GONE);
                iv_review_image1.setVisibility(View.GONE);
                iv_review_image2.setVisibility(View.GONE);
                iv_review_image3.setVisibility(View.GONE);
                iv_review_image4.setVisibility(View.GONE);
                iv_review_image5.setVisibility(View.GONE);
                iv_review_image6.setVisibility(View.GONE);
                iv_review_image7.setVisibility(View.GONE);
                iv_review_image8.setVisibility(View.GONE);
                iv_review_image9.setVisibility(View.GONE);
                rl_video.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                no_more_articles.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success recreates the page, so a new instance requests the next review; an error is
     * swallowed and the current review stays on screen.
     */
    private class LikeSubscriber extends DefaultSubscriber{
        @Override
        public void onNext(Object o) {
            onActionDone((Void) o);
        }

        @Override
        protected void onResultError(Exception e) {
        }

        public void onActionDone(Void aVoid) {
            recreate();
        }
    }

    /**
     * Same as LikeSubscriber for the dislike request: success recreates the page, and an error
     * leaves it unchanged.
     */
    private class DislikeSubscriber extends DefaultSubscriber{
        @Override
        public void onNext(Object o) {
            onActionDone((Void) o);
        }

        @Override
        protected void onResultError(Exception e) {
        }

        public void onActionDone(Void aVoid) {
            recreate();
        }
    }
}
