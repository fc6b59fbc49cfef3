package com.landeza.gifchannel.userhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixrovo.AppRun;
import com.ixrovo.MainActivity;
import com.ixrovo.ui.MeTabTest;
import com.ixrovo.ui.NewSecondMeFragment;
import com.landeza.gifchannel.R;
import com.landeza.gifchannel.Screens;
import com.lanlevio.common.StandIn;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.utils.SharedPrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A user's home page, and editing one's own profile. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aHomePageShowsTheAuthorAndTheirPosts() throws Exception {
        Screens.standIn();
        Intent intent = new Intent(context, UserHomePageActivity.class).putExtra("authorId", "a1").putExtra("nickname", "Asha");
        ActivityController<UserHomePageActivity> home = Robolectric.buildActivity(UserHomePageActivity.class, intent).setup();
        final UserHomePageActivity activity = home.get();
        final View root = activity.getWindow().getDecorView();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // the header, then Asha's three posts; the header is filled as the page comes to the front
        StandIn.await(() -> list.getAdapter().getItemCount() == 4);
        home.pause().resume();
        StandIn.await(() -> "Asha".equals(text(activity, R.id.user_homepage_nickname)));
        assertEquals("Likes rain", text(activity, R.id.tv_description));
        assertNotNull(Screens.find(root, activity.getString(R.string.my_post) + "(3)"));
    }

    @Test
    public void fromTheMeTabTheProfileIsEditedWithPickersAndTheNameEditorAndSavedForTheHomePage() throws Exception {
        AppRun.newPhone();
        MainActivity main = AppRun.startToMain();
        // signed in with a picture, as LoginActivity stores it, and a profile filled in before
        ApiService.getAwardService(context).userRegister("Kiran", StandIn.url() + "media/pic1_src.png", "3").toBlocking().first();
        SharedPrefUtil.saveString(context, Constant.USER_UTYPE, "3");
        ApiService.getService(context).updateUserInfo("Kiran", null, "1", "1999-02-03", "2", "Tea lover").toBlocking().first();

        View me = MeTabTest.tab(main, NewSecondMeFragment.class).getView();
        me.findViewById(R.id.img_me_head_s).performClick();
        final NewEditUserInfoActivity activity = AppRun.open(NewEditUserInfoActivity.class, shadowOf(main).getNextStartedActivity());
        StandIn.await(() -> "Kiran".equals(text(activity, R.id.txt_user_name)));
        assertEquals(activity.getString(R.string.picker_gender_f), text(activity, R.id.txt_user_gender));
        assertEquals(activity.getString(R.string.picker_edu_ss), text(activity, R.id.txt_user_edu));
        assertEquals("Tea lover", text(activity, R.id.txt_user_des));

        // gender: the picker opens over the screen; turning its wheel and "done" fill the row
        activity.findViewById(R.id.rl_user_edit_gender).performClick();
        ((NumberPicker) activity.findViewById(R.id.options1)).setValue(1);
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals(activity.getString(R.string.picker_gender_m), text(activity, R.id.txt_user_gender));
        assertEquals(null, activity.findViewById(R.id.tv_finish));

        // birthday: the picker starts at the stored date, and its wheels pick another
        activity.findViewById(R.id.rl_user_edit_age).performClick();
        NumberPicker year = (NumberPicker) activity.findViewById(R.id.year);
        assertEquals(1999, year.getValue());
        assertEquals(2, ((NumberPicker) activity.findViewById(R.id.month)).getValue());
        year.setValue(2001);
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("2001-02-03", text(activity, R.id.txt_user_age));

        // nickname: edited on its own screen and handed back
        activity.findViewById(R.id.rl_user_edit_name).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Kiran", edit.getStringExtra("user_name"));
        EditSomeMessageActivity editor = Robolectric.buildActivity(EditSomeMessageActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_message)).setText("  Kiran K ");
        editor.findViewById(R.id.tv_save).performClick();
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Kiran K", text(activity, R.id.txt_user_name));

        // saved, it is the name on the user's own home page
        activity.findViewById(R.id.tv_save).performClick();
        StandIn.await(activity::isFinishing);
        Thread.sleep(300); // the tab drops a tap that comes within 300 ms of the one before
        me.findViewById(R.id.ll_me_post).performClick();
        ActivityController<UserHomePageActivity> home = Robolectric.buildActivity(UserHomePageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StandIn.await(() -> home.get().findViewById(R.id.user_homepage_nickname) != null);
        // The page fills its header from the server's answer each time it comes back to the front
        // (an answer that comes before the header is laid out is dropped).
        home.pause().resume();
        StandIn.await(() -> "Kiran K".equals(text(home.get(), R.id.user_homepage_nickname)));
    }
}
