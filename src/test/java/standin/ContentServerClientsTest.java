package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.valvato.ApiService;
import com.valvato.greenbean.CommentList;
import com.valvato.greenbean.CommentParam;
import com.valvato.greenbean.HolgaResult;
import com.valvato.greenbean.User;
import com.valvato.greenbean.award.HttpError;
import com.valvato.nomalbean.ChannelConfig;
import com.valvato.utils.ApiBusinessLogicLayer.AwardBusinessLogicLayer;
import com.valvato.utils.ApiBusinessLogicLayer.AwardCallBack;
import com.valvato.utils.SharedPrefUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's own clients against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerClientsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the app is made: its one setting points every base URL at the stand-in server. */
    @BeforeClass
    public static void pointAtStandIn() {
        System.setProperty("content.server", StandIn.url());
    }

    @Test
    public void channelsAndAPageOfArticlesAreServed() {
        ChannelConfig config = ApiService.getService(context).getChannelConfig().toBlocking().first();
        int cid = config.getConfigData().getDataEnglish().get(0).getTopChannels().get(0).getId();

        HolgaResult page = ApiService.getService(context)
                .getHolgadata("p=1080", "article", "pulldown", cid, "0", "", "1").toBlocking().first();
        assertEquals("200", page.scode);
        assertFalse(page.page.holgaItems.isEmpty());
    }

    @Test
    public void aPostedCommentIsReadBack() {
        User user = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        String tid = ApiService.getService(context)
                .getHolgadata("p=1080", "article", "pulldown", 0, "0", "", "0").toBlocking().first().page.holgaItems.get(0).getUuid();
        CommentParam param = new CommentParam();
        param.uid = user.uid;
        param.tid = tid;
        param.content = "first!";
        param.atype = "1";
        ApiService.getService(context).postComment(new Gson().toJson(param)).toBlocking().first();

        java.util.List<CommentList> comments = ApiService.getService(context)
                .getCommentList(tid, "1", "0", "1", 1).toBlocking().first().comments;
        assertEquals("first!", comments.get(0).content);
    }

    @Test
    public void aCheckInIsTakenOnceADayAndTheRepeatRefused() throws Exception {
        User guest = ApiService.getService(context).getUserInfo("0").toBlocking().first();
        SharedPrefUtil.saveString(context, "uid", guest.uid);
        ApiService.getAwardService(context).userRegister("Asha", "", "1").toBlocking().first();

        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        AwardBusinessLogicLayer award = new AwardBusinessLogicLayer(context);
        award.setCallBack(new AwardCallBack() {
            @Override
            public void queryCheckinActSuccess() {
                results.add("checked in");
            }

            @Override
            public void didreciveError(HttpError error) {
                results.add(error);
            }
        });
        award.awardDoCheckin(guest.uid);
        assertEquals("checked in", results.poll(10, TimeUnit.SECONDS));

        award.awardDoCheckin(guest.uid);
        Object refused = results.poll(10, TimeUnit.SECONDS);
        assertTrue(refused instanceof HttpError);
        assertEquals(41, ((HttpError) refused).getErrorCode());
    }
}
