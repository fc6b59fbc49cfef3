/*
 * Opens the comment report screen for a comment the test has just posted, then submits twice. The
 * first submit, with no reason chosen, only shows a toast and leaves the screen open. The second,
 * after the second reason is checked, closes the screen and reaches the server's report list with
 * the comment's cid.
 */
package com.landeza.gifchannel.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.landeza.gifchannel.R;
import com.landeza.gifchannel.Screens;
import com.lanlevio.common.StandIn;
import com.valvato.ApiService;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reporting someone's comment on a post. */
@RunWith(RobolectricTestRunner.class)
public class CommentReportActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Test
    public void aReasonMustBeChosenAndTheReportReachesTheServer() throws Exception {
        // Rebuilds the API clients for this test's application before posting the comment.
        Screens.standIn();
        User author = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        CommentParam param = new CommentParam();
        param.uid = author.uid;
        param.tid = "p4";
        param.content = "buy followers here";
        param.atype = "3";
        // The server assigns the cid; the report screen receives it as an extra and sends it back.
        String cid = ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first().cid;

        Intent intent = new Intent(context, CommentReportActivity.class).putExtra("tid", "p4").putExtra("cid", cid)
                .putExtra("content", param.content).putExtra("target_uid", author.uid).putExtra("atype", "3")
                .putExtra("sourceId", 2);
        final CommentReportActivity activity = Robolectric.buildActivity(CommentReportActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.choose_your_reason), ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the screen open.
        assertFalse(activity.isFinishing());

        ((RadioButton) activity.findViewById(R.id.rb_comment_report2)).setChecked(true);
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting is asynchronous; the screen finishes once the report has gone out.
        StandIn.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        String reports = StandIn.call("GET", "standin/reports", null, null, null);
        // The second reason button is sent as report_type "1"; the response body is the failure
        // message.
        assertTrue(reports, reports.contains("\"cid\":\"" + cid + "\"") && reports.contains("\"report_type\":\"1\""));
    }
}
