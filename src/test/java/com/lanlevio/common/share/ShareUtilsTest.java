package com.lanlevio.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevio.common.R;
import com.lanlevio.common.StandIn;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private Activity activity;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        StandIn.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }


    @Test
    public void theInviteLinkIsResolvedByTheShareServiceAndHandedToTheChooser() throws Exception {
        // A guest account on the server, and its invite code as the award service reports it.
        String uid = new JsonParser().parse(StandIn.call("POST", "user/areg", null, null, "did=share-test"))
                .getAsJsonObject().get("uid").getAsString();
        JsonObject user = new JsonParser().parse(StandIn.call("GET", "user/me", "Mk-User-Id", uid, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user");
        String code = user.get("inviteCode").getAsString();
        SharedPrefUtil.saveString(activity, Constant.USER_UID, uid);
        SharedPrefUtil.saveString(activity, Constant.USER_INVITECODE, code);

        ShareUtils.shareInvite(4, activity);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_text) + "\n" + StandIn.url() + "i/" + code,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anInviteTheServerDoesNotKnowEndsInANetworkHint() throws Exception {
        SharedPrefUtil.saveString(activity, Constant.USER_UID, "nobody");
        SharedPrefUtil.saveString(activity, Constant.USER_INVITECODE, "ZZZ");
        ShareUtils.shareInvite(4, activity);
        StandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(activity.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whatsAppSharingNeedsWhatsAppInstalled() {
        ShareUtils.shareLink(2, activity, StandIn.url() + "i/ABC", "");
        assertEquals(activity.getString(R.string.app_not_found_notification), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
