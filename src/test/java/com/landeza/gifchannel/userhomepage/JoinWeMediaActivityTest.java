/*
 * Fills the We-Media application form one step at a time, submitting after each step. Without the
 * privacy box checked, submit only shows the consent toast. With consent, facebook and name but no
 * email, it shows the empty-email toast. Once email and WhatsApp are filled, the form is sent, the
 * success toast shows, the name field is emptied, and the server's list holds the email and
 * facebook name.
 */
package com.landeza.gifchannel.userhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.landeza.gifchannel.R;
import com.landeza.gifchannel.Screens;
import com.lanlevio.common.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Applying to join We-Media. */
@RunWith(RobolectricTestRunner.class)
public class JoinWeMediaActivityTest {

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Test
    public void theConsentAndEachRequiredFieldAreAskedForThenTheApplicationIsSent() throws Exception {
        // Rebuilds the API clients before the screen is built.
        Screens.standIn();
        final JoinWeMediaActivity activity = Robolectric.buildActivity(JoinWeMediaActivity.class).setup().get();
        activity.findViewById(R.id.tv_send).performClick();
        // Consent is checked before any field, since none is filled yet.
        assertEquals(activity.getString(R.string.login_privacy_toast_notification), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_facebook)).setText("priya.cooks");
        ((EditText) activity.findViewById(R.id.et_name)).setText("Priya");
        activity.findViewById(R.id.tv_send).performClick();
        // Facebook and name pass, so the email is the next field asked for.
        assertEquals(activity.getString(R.string.empty_email), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_email)).setText("priya@example.org");
        ((EditText) activity.findViewById(R.id.et_whatsapp)).setText("9800000000");
        activity.findViewById(R.id.tv_send).performClick();
        // Sending is asynchronous; String.valueOf copes with a null toast text while polling.
        StandIn.await(() -> activity.getString(R.string.successful).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After success the form is cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        String applications = StandIn.call("GET", "standin/applications", null, null, null);
        // The response body is the failure message.
        assertTrue(applications, applications.contains("priya@example.org") && applications.contains("priya.cooks"));
    }
}
