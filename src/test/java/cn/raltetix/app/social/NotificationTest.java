/*
 * Covers the notification centre reached from the message tab. A signed-in account sees reply and
 * like rows, and opening the centre clears its unread count. Each row routes to a comment list, a
 * topic, a user page, or only a toast when the article has been taken down. Launching the message
 * screen while signed out redirects to sign-in, and after a pause and resume it redirects to the
 * main screen.
 */
package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MessageActivity_;
import cn.raltetix.app.fragment.MessageFragment;
import cn.raltetix.app.net.NetHandler_;

/** The notification centre: replies and likes, each row opening its target. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NotificationTest {

    @Test
    public void listsRepliesAndLikesAndEachRowOpensItsTarget() throws Exception {
        // Account 2 owns the notifications that are listed below.
        AppRun.signIn("13800000002");
        FragmentActivity main = Screens.mainOnTab(R.id.rb_message);
        View tab = Screens.fragment(main, MessageFragment.class).getView();
        Activity centre = AppRun.start(Screens.tapOpens(main, tab.findViewById(R.id.ll_inform)));
        // Waits for four rows, one for each kind of target checked further down.
        List<View> rows = Screens.rows(centre.findViewById(R.id.mv_mv), 4);
        // The whole text list of the first row is compared in order: headline, reply text, date.
        assertEquals("[林间读者回复了你在清晨的菜市场的评论, 谢谢，欢迎来玩。, 2023年11月16日]", Screens.texts(rows.get(0)).toString());
        assertTrue(Screens.texts(rows.get(1)).contains("阿北赞了你在文章清晨的菜市场的评论"));
        // opening the centre marked every notification read (the probe clears no comment: id 0)
        assertTrue(AppRun.idleUntil(() -> "0".equals(NetHandler_.getInstance_(centre).postCleanUserUnreadComment("0")
                .getResult().getCountNotificationsNotRead()), 10000));

        // The first row is a reply; its intent carries the article id as an int and the comment id
        // as a string.
        Intent reply = Screens.tapOpens(centre, rows.get(0).findViewById(R.id.all));
        assertEquals("AllCommentActivity_", AppRun.target(reply));
        assertEquals(1, reply.getIntExtra("art_id", 0));
        assertEquals("1", reply.getStringExtra("comment_id"));
        // A like on a comment opens the same comment list as a reply.
        assertEquals("AllCommentActivity_", AppRun.target(Screens.tapOpens(centre, rows.get(1).findViewById(R.id.all))));
        Intent topic = Screens.tapOpens(centre, rows.get(2).findViewById(R.id.all));
        assertEquals("TopicDetailsActivity_", AppRun.target(topic));
        assertEquals(1, topic.getIntExtra("topicId", 0));
        // A row's avatar opens the user who acted, not the row's target; row 1 was liked by user
        // 3.
        Intent liker = Screens.tapOpens(centre, rows.get(1).findViewById(R.id.iv_head_view));
        assertEquals("OtherPersonActivity_", AppRun.target(liker));
        assertEquals("3", liker.getStringExtra("userId"));

        // Row 3 points at an article that has been taken down, so the tap only shows a toast and
        // no activity is started.
        rows.get(3).findViewById(R.id.all).performClick();
        assertTrue(Screens.toasted("文章已下架"));
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void signedOutFirstAsksToSignInThenReturnsToTheMainScreen() throws Exception {
        AppRun.prepare();
        // setup runs create, start and resume, which is enough for the screen to send a signed-out
        // user to sign-in.
        ActivityController<MessageActivity_> c = Robolectric.buildActivity(MessageActivity_.class).setup();
        assertEquals("Login3Activity_", AppRun.target(Screens.opened(c.get())));
        // Returning to the screen while still signed out leads to the main screen instead of
        // asking to sign in again.
        c.pause().resume();
        assertEquals("MainActivity_", AppRun.target(Screens.opened(c.get())));
    }
}
