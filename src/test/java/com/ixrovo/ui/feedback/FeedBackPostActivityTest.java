package com.ixrovo.ui.feedback;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixrovo.R;
import com.ixrovo.ui.Fresh;
import com.lanlevio.common.StandIn;

import com.valvato.utils.SharedPrefUtil;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackPostActivityTest {

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        Fresh.device();
    }


    @Test
    public void aWrittenFeedbackReachesTheServer() throws Exception {
        FeedBackPostActivity feedback = Robolectric.buildActivity(FeedBackPostActivity.class).setup().get();
        Fresh.click(feedback.findViewById(R.id.feedback_submit_tv));
        assertTrue(!feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edtContent)).setText("  Videos stop after a minute  ");
        ((EditText) feedback.findViewById(R.id.contacts_edt)).setText("kiran@example.org");
        Fresh.click(feedback.findViewById(R.id.feedback_submit_tv));
        assertTrue(feedback.isFinishing());
        StandIn.await(() -> StandIn.call("GET", "standin/feedback?contacts=kiran%40example.org", null, null, null)
                .contains("\"content\":\"Videos stop after a minute\""));
    }
}
