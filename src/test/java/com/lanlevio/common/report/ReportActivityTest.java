package com.lanlevio.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevio.common.R;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private final List<String> events = new ArrayList<>();
    private Subscription subscription;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        StandIn.url();
        subscription = EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                events.add(event.getTag());
            }
        });
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    private ReportActivity open(String from, String atype, boolean isReview) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("fromch", true);
        intent.putExtra("tid", "n1");
        intent.putExtra("atype", atype);
        intent.putExtra("sourceId", 2);
        intent.putExtra("cid", 7);
        intent.putExtra("stid", 3);
        intent.putExtra("from", from);
        intent.putExtra("isReview", isReview);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CheckBox row(ReportActivity activity, int index) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_common_report);
        return (CheckBox) list.getLayoutManager().getChildAt(index).findViewById(R.id.checkbox);
    }

    @Test
    public void ticksAndANoteAreSentAndTheServerKeepsTheReport() throws Exception {
        final ReportActivity activity = open("article", "1", false);
        assertEquals(activity.getString(R.string.advertisement), row(activity, 0).getText().toString());
        row(activity, 0).performClick();
        row(activity, 2).performClick();
        ((EditText) activity.findViewById(R.id.et_report_input)).setText("copied from elsewhere");

        activity.findViewById(R.id.tv_submit).performClick();
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        String reports = StandIn.call("GET", "standin/reports", null, null, null);
        assertTrue(reports, reports.contains(
                "\"kind\":\"article\",\"tid\":\"n1\",\"val\":\"1,3,100\",\"desc\":\"copied from elsewhere\""));
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("report"));
    }

    @Test
    public void submitIsEnabledOnlyWhileAReasonIsTickedOrTextIsTyped() {
        ReportActivity activity = open("pgcvideo", "1", false);
        TextView submit = (TextView) activity.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());

        row(activity, 1).performClick();
        assertTrue(submit.isEnabled());
        row(activity, 1).performClick();
        assertFalse(submit.isEnabled());

        // Typed text enables it too, and a paste is cut back to 200 characters at the cursor.
        EditText input = (EditText) activity.findViewById(R.id.et_report_input);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 205; i++) {
            text.append('x');
        }
        input.setSelection(0);
        input.getText().insert(0, text);
        assertTrue(submit.isEnabled());
        assertEquals(200, input.getText().length());
    }

    @Test
    public void aReviewReportClosesAtOnceAndTellsTheReviewScreen() throws Exception {
        final ReportActivity activity = open("ugc", "4", true);
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv_common_report)).getAdapter().getItemCount());

        // Nothing chosen: the user is asked for a reason and the screen stays.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.choose_your_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        row(activity, 1).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(events.contains("review_report"));
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return StandIn.call("GET", "standin/reports", null, null, null).contains("\"kind\":\"audit\",\"tid\":\"n1\",\"val\":\"2\"");
            }
        });
    }
}
