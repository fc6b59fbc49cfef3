package com.ixrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrovo.ui.entrance.EntranceActivity;
import com.ixrovo.ui.lang.LangActivity;
import com.lanlevio.common.StandIn;
import com.lanlevio.common.widget.BottomNavigator.TabLayout;
import com.minedex.ui.MillionaireActivity;
import com.valvato.Constant;
import com.valvato.DBhelper;
import com.valvato.greenbean.AdMobBeanItem;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.SharedPrefUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as a phone starts it, against the stand-in server: MyApplication, then the launcher's
 * splash; on the first run the language choice, then the main screen with the home feed; on the
 * next run the launch ad the first one fetched, then the main screen. Each screen shown is drawn
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Before
    @After
    public void newPhone() throws Exception {
        AppRun.newPhone();
    }

    @Test
    public void firstRunChoosesALanguageThenTheMainScreenShowsTheFeedAndTheNextRunShowsTheLaunchAdFirst() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(StandIn.url(), Constant.BASE_URL);
        assertEquals(StandIn.url(), Constant.AWARD_URL);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EntranceActivity.class.getName(), launch.getComponent().getClassName());
        EntranceActivity splash = AppRun.open(EntranceActivity.class, launch);
        AppRun.screen(splash, "01-splash");
        // The splash stores the channels the server offers while it shows.
        AppRun.waitFor(() -> DBhelper.getDaoSession(app).getChannelItemDao().count() > 0);
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);

        AppRun.pass(2000);
        Intent toLanguage = shadowOf(splash).getNextStartedActivity();
        assertEquals(LangActivity.class.getName(), toLanguage.getComponent().getClassName());
        LangActivity language = AppRun.open(LangActivity.class, toLanguage);
        AppRun.screen(language, "02-language");

        language.findViewById(R.id.rb_en).performClick();
        assertTrue(language.isFinishing());
        assertFalse(SharedPrefUtil.getBoolean(app, "first_install", true));
        assertEquals("en", SharedPrefUtil.getString(app, "language", ""));
        Intent toMain = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = AppRun.open(MainActivity.class, toMain);
        // The home tab with the articles of its first channel.
        AppRun.waitFor(() -> AppRun.homeList(main) != null && AppRun.homeList(main).getAdapter().getItemCount() > 0);
        AppRun.pass(1000);
        AppRun.screen(main, "03-main");

        // The first start kept the ad service's launch ad and its picture for the next ones.
        AppRun.waitFor(() -> SharedPrefUtil.getLong(app, "lastAdR", 0) > 0);
        AdMobBeanItem ad = DBhelper.getDaoSession(app).getAdMobBeanItemDao().queryBuilder().list().get(0);
        assertTrue(new File(Constant.DOWNLOAD_PATH + ad.getAdId() + ".jpg").isFile());

        // The next start shows it with its Skip count-down and reports the show, then goes on to
        // the main screen.
        String shows = "standin/ads?kind=show&did=" + CheckUtils.getDID(app);
        String shownBefore = StandIn.call("GET", shows, null, null, null);
        EntranceActivity again = AppRun.open(EntranceActivity.class, launch);
        TextView skip = (TextView) again.findViewById(R.id.skip_text);
        assertEquals("Skip 3", skip.getText().toString());
        AppRun.waitFor(() -> !StandIn.call("GET", shows, null, null, null).equals(shownBefore));
        AppRun.screen(again, "04-splash-ad");
        AppRun.pass(3000);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theLanguageChoiceWaitsForThePrivacyConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LangActivity language = AppRun.open(LangActivity.class, new Intent(app, LangActivity.class));
        CheckBox consent = (CheckBox) language.findViewById(R.id.cb_privacy);
        consent.setChecked(false);

        language.findViewById(R.id.rb_hi).performClick();
        language.findViewById(R.id.tv_start).performClick();
        assertFalse(language.isFinishing());
        assertEquals(language.getString(R.string.login_privacy_toast_notification), ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPrefUtil.getBoolean(app, "first_install", true));

        consent.setChecked(true);
        language.findViewById(R.id.tv_start).performClick();
        assertTrue(language.isFinishing());
        assertEquals("hi", SharedPrefUtil.getString(app, "language", ""));
    }

    @Test
    public void withTheServersQuizSwitchOnTheQuizTabOpensTheQuizLobby() throws Exception {
        MainActivity main = AppRun.startToMain();
        // The splash stored the config's quiz switch: the quiz tab stands before home.
        TabLayout bar = (TabLayout) main.findViewById(R.id.tab_layout_bottom);
        assertEquals("Quiz", ((TextView) bar.getTabView(2).findViewById(R.id.txt_tab)).getText().toString());
        bar.getTabView(2).performClick();
        Intent toQuiz = shadowOf(main).getNextStartedActivity();
        assertEquals(MillionaireActivity.class.getName(), toQuiz.getComponent().getClassName());
        final MillionaireActivity lobby = AppRun.open(MillionaireActivity.class, toQuiz);
        // The lobby shows the quiz service's next show, reached through the one setting.
        AppRun.waitFor(() -> "Evening quiz".equals(((TextView) lobby.findViewById(com.minedex.R.id.tv_info)).getText().toString()));
        // The quiz opens over the main screen, which stays on home.
        assertTrue(bar.getTabView(3).isSelected());

        // With the switch off, home (third) is the tab shown, and its tap opens no quiz.
        SharedPrefUtil.saveInt(main, "switch_mill", 0);
        MainActivity noQuiz = AppRun.open(MainActivity.class, new Intent(main, MainActivity.class));
        TabLayout noQuizBar = (TabLayout) noQuiz.findViewById(R.id.tab_layout_bottom);
        noQuizBar.getTabView(2).performClick();
        assertTrue(noQuizBar.getTabView(2).isSelected());
        assertEquals(null, shadowOf(noQuiz).getNextStartedActivity());
    }
}
