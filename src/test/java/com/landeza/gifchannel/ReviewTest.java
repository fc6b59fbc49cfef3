package com.landeza.gifchannel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.common.StandIn;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.SharedPrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Reviewing other users' new posts before they spread. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    /** Another user publishes a picture post, through the app's upload and publish calls. */
    private String publish(String content) throws Exception {
        // Rebuilds ApiService's clients so the upload and publish calls below are made for this
        // test's application.
        Screens.standIn();
        // The uid the server returns for getUserInfo("0") is saved as the current user, so the
        // upload and publish that follow carry it.
        SharedPrefUtil.saveString(context, Constant.USER_UID, ApiService.getService(context).getUserInfo("0").toBlocking().first().uid);
        byte[] png = StandIn.readAll(new URL(StandIn.url() + "media/pic1_src.png").openStream());
        // signum 1 reads the digest as unsigned, and %032x pads to 32 hex digits: a digest whose
        // first byte is 0x0a would otherwise print only 31.
        String key = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(png)));
        // The part is named file with filename a.png; execute() runs the call synchronously, and
        // the URL the server hands back is what the post body embeds.
        String url = ApiService.getUploadService(context).uploadFile("0", key, MultipartBody.Part.createFormData("file", "a.png",
                RequestBody.create(MediaType.parse("image/png"), png))).execute().body().getData().getUrl();
        // content goes into the JSON unescaped, so callers pass text with no quote or backslash.
        String body = "{\"atype\":3,\"content\":\"" + content + "\",\"images\":[{\"url\":\"" + url + "\",\"w\":40,\"h\":30,\"s\":1}]}";
        // 701 is the posts channel that UgcFragmentTest also loads; the first argument is the
        // upload key followed by the text's length, e.g. 18 for "My cat on the sofa".
        String uuid = ApiService.getService(context).publishArticle(key + content.length(), 701,
                RequestBody.create(MediaType.parse("application/json"), body)).toBlocking().first().data.uuid;
        // Clearing the uid leaves no publisher id saved when the Review screen is built
        // afterwards.
        SharedPrefUtil.saveString(context, Constant.USER_UID, "");
        return uuid;
    }

    @Test
    public void aNewPostIsShownForReviewAndAnApprovalCountsForIt() throws Exception {
        String uuid = publish("My cat on the sofa");
        final Review review = Robolectric.buildActivity(Review.class).setup().get();
        final TextView content = (TextView) review.findViewById(R.id.tv_review_content);
        // The screen loads its post asynchronously, so the test polls until the published text
        // shows.
        StandIn.await(() -> "My cat on the sofa".equals(content.getText().toString()));
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_review_image1).getVisibility());

        review.findViewById(R.id.tv_review_like).performClick();
        // Approving counts on the server as recommendCount, read back through the article detail
        // call.
        StandIn.await(() -> StandIn.call("GET", "lolu/article/detail?tid=" + uuid, null, null, null).contains("\"recommendCount\":1"));
    }

    @Test
    public void withNothingLeftToReviewTheScreenSaysSo() throws Exception {
        Screens.standIn();
        // this reader has voted on everything there is
        String me = "&uid=" + CheckUtils.checkUID(context);
        // The loop ends only when getaudit returns no uuid, so each like must take that post out
        // of what it offers this uid.
        for (String next; (next = StandIn.call("GET", "lolu/article/getaudit?lang=0" + me, null, null, null)).contains("\"uuid\""); ) {
            // (?s) lets the pattern cross line breaks, and the lazy .*? picks the first uuid in
            // the response.
            StandIn.call("GET", "article/ugc/audit/like?tid=" + next.replaceAll("(?s).*?\"uuid\":\"([^\"]+)\".*", "$1") + me, null, null, null);
        }
        final Review review = Robolectric.buildActivity(Review.class).setup().get();
        StandIn.await(() -> review.findViewById(R.id.tv_no_articles).getVisibility() == View.VISIBLE);
        // With nothing to review, the bottom bar is hidden as well.
        assertEquals(View.GONE, review.findViewById(R.id.ll_bottom).getVisibility());
    }
}
