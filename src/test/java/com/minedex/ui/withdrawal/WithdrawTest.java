/*
 * Tests the account page and the withdrawal form under Robolectric for a freshly registered player
 * whose winnings on the QuizStandIn server are zero. setUp starts the server and logs that player
 * in. The tests then seed SharedPrefUtil values that the screens read at start, such as a cached
 * balance or the login type. The form test walks the local checks field by field and ends with one
 * request the server refuses; the account test follows the logout path to the result it hands
 * back.
 */
package com.minedex.ui.withdrawal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minedex.QuizStandIn;
import com.minedex.R;
import com.valvato.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The account page and the withdrawal form, for a player with no winnings on the server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private QuizStandIn server;
    private Context app;

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", standin.StandIn.url());
    }

    @Before
    public void setUp() throws Exception {
        server = QuizStandIn.start(600);
        app = RuntimeEnvironment.getApplication();
        QuizStandIn.login(app, server.player("Asha"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFormChecksEachFieldAndKeepsItsInputWhenTheServerRefuses() throws Exception {
        // The cached balance says 250, but the server holds none.
        SharedPrefUtil.saveString(app, "Mi_balance", "250");
        // The phone number comes only from the intent and is shown read-only.
        Intent intent = new Intent(app, WithdrawFormActivity.class).putExtra("phone_num", "+919800000001");
        final WithdrawFormActivity form = Robolectric.buildActivity(WithdrawFormActivity.class, intent).setup().get();
        // The amount field starts from the cached balance, not from the server.
        assertEquals("250", text(form, R.id.et_wf_withdrawal));
        assertEquals("+919800000001", text(form, R.id.et_wf_phone_num));
        assertFalse(form.findViewById(R.id.et_wf_phone_num).isEnabled());

        // Each row is name, bank number, IFSC, amount and the name of the string resource expected
        // in the toast. Each row differs from the passing set of Asha Rao, 12345678, SBIN0001234
        // and 150 in exactly one field. Both 99.5 and 300 fail the amount check.
        String[][] rejected = {
                {"", "12345678", "SBIN0001234", "150", "toast_name_not_empty"},
                {"Asha Rao", "12345", "SBIN0001234", "150", "toast_bank_not_empty"},
                {"Asha Rao", "12345678", "SBIN000123", "150", "toast_ifsc_not_empty"},
                {"Asha Rao", "12345678", "SBIN0001234", "99.5", "toast_input_error"},
                {"Asha Rao", "12345678", "SBIN0001234", "300", "toast_input_error"},
        };
        for (String[] r : rejected) {
            type(form, R.id.et_wf_name, r[0]);
            type(form, R.id.et_wf_bank_num, r[1]);
            type(form, R.id.et_wf_ifs_code, r[2]);
            type(form, R.id.et_wf_withdrawal, r[3]);
            form.findViewById(R.id.btn_sub).performClick();
            // getIdentifier turns the resource name into its id; a misspelt name gives 0, and
            // getString(0) then throws instead of comparing.
            int id = form.getResources().getIdentifier(r[4], "string", form.getPackageName());
            // The amount and the resource name label the failure, so the row that broke can be
            // told apart.
            assertEquals(r[3] + r[4], form.getString(id), ShadowToast.getTextOfLatestToast());
            // A local rejection never disables the button, so the next row can submit at once.
            assertTrue(form.findViewById(R.id.btn_sub).isEnabled());
        }

        // The last row left the other three fields at passing values, so 150 clears every local
        // check and the request goes out.
        type(form, R.id.et_wf_withdrawal, "150");
        form.findViewById(R.id.btn_sub).performClick();
        // The button is disabled while the request is pending and enabled again once the refusal
        // arrives.
        assertFalse(form.findViewById(R.id.btn_sub).isEnabled());
        QuizStandIn.until(() -> form.findViewById(R.id.btn_sub).isEnabled(), 10_000);
        assertEquals(form.getString(R.string.toast_sub_fail), ShadowToast.getTextOfLatestToast());
        // The label is restored and the typed name survives, so the player can retry without
        // retyping.
        assertEquals(form.getString(R.string.wf_submit), text(form, R.id.btn_sub));
        assertEquals("Asha Rao", text(form, R.id.et_wf_name));
        assertFalse(form.isFinishing());
    }

    @Test
    public void withoutWinningsWithdrawingIsOffAndLoggingOutReturnsToTheLobby() throws Exception {
        SharedPrefUtil.saveString(app, "utype", "5"); // signed in with Google
        final WithdrawActivity account = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The balance shown comes from the server, formatted with the rupee sign and two decimals;
        // the wait covers the request.
        QuizStandIn.until(() -> text(account, R.id.tv_w_can_money).equals("₹0.00"), 10_000);
        assertEquals("1", text(account, R.id.tv_w_lives));
        // A zero balance leaves the withdrawal button disabled.
        assertFalse(account.findViewById(R.id.btn_goto_withdrawal).isEnabled());

        account.findViewById(R.id.iv_w_user_header).performClick();
        // logoutDialog is private, so reflection is the way to reach the popup that the header tap
        // opened.
        Field f = WithdrawActivity.class.getDeclaredField("logoutDialog");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(account);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.logout).performClick();
        assertFalse(popup.isShowing());
        // Logging out saves utype "0", hands back RESULT_OK with an empty avatar extra, and
        // finishes the page.
        assertEquals("0", SharedPrefUtil.getString(app, "utype", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertEquals("", shadowOf(account).getResultIntent().getStringExtra("avatar"));
        assertTrue(account.isFinishing());
    }
}
