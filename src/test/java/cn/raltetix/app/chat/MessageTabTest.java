/*
 * Drives the main screen's message tab against the chat helpers. Chat.signIn and Chat.peerWrites
 * set up a user and incoming messages before AppRun.launch starts the app. openTab then switches
 * to the tab, and each test polls for texts before it asserts on views and on the activities that
 * get started. The cases are: a signed-in user sees the latest notice and a conversation row with
 * its unread count and verified mark; a signed-out user gets a sign-in prompt; and the row of a
 * user who blocked the signed-in user opens a chat that refuses messages.
 */
package cn.raltetix.app.chat;

import static cn.raltetix.app.AppRun.waitFor;
import static cn.raltetix.app.chat.Chat.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.Login3Activity_;
import cn.raltetix.app.activity.MessageActivity_;

/** The message tab of the main screen (MessageFragment over the kit's conversation list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MessageTabTest {

    /**
     * Clicks the tab's radio button, then idles for 300 ms. The condition is never true, so the
     * idle always runs its full length and the fragment has laid itself out before the tab's root
     * view is looked up.
     */
    private static View openTab(Activity main) {
        main.findViewById(R.id.rb_message).performClick();
        AppRun.idleUntil(() -> false, 300);
        return main.findViewById(R.id.ll_message);
    }

    @Test
    public void tabShowsTheLatestNoticeAndConversationsWithUnreadAndVerifiedMarks() throws Exception {
        // Sign-in and the peer's message come before launch, so user 1's message already exists
        // when the tab first loads its conversations.
        Chat.signIn("13800000002");
        Chat.peerWrites("1", "新文章写好了");
        Activity main = AppRun.launch();
        View tab = openTab(main);
        // The notice and the conversation list arrive asynchronously, so the test polls with
        // waitFor instead of asserting at once.
        waitFor("notice", () -> texts(tab).contains("林间读者回复了你在清晨的菜市场的评论"));
        assertTrue(((TextView) tab.findViewById(R.id.tv_inform_time)).getText().toString().startsWith("2023年11月"));
        // After one peer message, the row's texts include an unread count of "1".
        waitFor("conversation row", () -> texts(tab).containsAll(java.util.Arrays.asList("林间读者", "新文章写好了", "1")));
        assertFalse(((TextView) tab.findViewById(R.id.lcim_conversation_item_time)).getText().toString().isEmpty());
        Chat.peerWrites("1", "记得看"); // the row, refreshed, shows user 1's verified mark fetched on start
        waitFor("verified mark", () -> tab.findViewById(R.id.lcim_conversation_item_verified).getVisibility() == View.VISIBLE);
        // Two peer messages have now arrived, so the unread badge reads 2.
        assertEquals("2", ((TextView) tab.findViewById(R.id.lcim_conversation_item_unread)).getText().toString());

        // getNextStartedActivity consumes the intent started by the notice area. The chat started
        // by the row click below is then obtained separately through AppRun.next.
        tab.findViewById(R.id.ll_inform).performClick();
        assertEquals(MessageActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((RecyclerView) tab.findViewById(R.id.lcim_conversation_list)).getChildAt(0).performClick();
        Activity chat = AppRun.next(main);
        // The chat shows the newer of the two messages, the one written after launch.
        Chat.shows(chat, "记得看");
    }

    @Test
    public void tabAsksALoggedOutUserToSignIn() throws Exception {
        // No sign-in precedes launch, so the tab shows its sign-in panel instead of conversations.
        Activity main = AppRun.launch();
        View tab = openTab(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_no_login).getVisibility());
        assertTrue(texts(tab).contains("登录后才能查看消息"));
        tab.findViewById(R.id.tv_login).performClick();
        assertEquals(Login3Activity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tab marks users who blocked me (v1_3/init): a chat opened from their row refuses what I write. */
    @Test
    public void aChatOpenedFromTheRowOfAUserWhoBlockedMeRefusesMessages() throws Exception {
        // User 3 blacklists user 2 through the network helper. The finally block repeats the same
        // call as user 3 to reverse it whatever the test's outcome, so later tests see no block.
        Chat.signIn("13800000003");
        Chat.net().postAddOrCancelBlack("2");
        try {
            // Switches to user 2, who then receives a message from user 3.
            Chat.signIn("13800000002");
            Chat.peerWrites("3", "最后一条");
            Activity main = AppRun.launch();
            View tab = openTab(main);
            waitFor("row", () -> texts(tab).contains("阿北"));
            ((RecyclerView) tab.findViewById(R.id.lcim_conversation_list)).getChildAt(0).performClick();
            Activity chat = AppRun.next(main);
            Chat.type(chat, "收到了吗");
            Chat.shows(chat, "消息被对方拒收");
            // Each of user 3's conversations must still hold exactly one message, the one written
            // before launch, so the refused message never reached the peer.
            for (String id : AVIMClient.getInstance("3").getConversationIds()) {
                assertEquals("delivered", 1, AVIMClient.getInstance("3").getConversation(id).getMessages().size());
            }
        } finally {
            Chat.signIn("13800000003");
            Chat.net().postAddOrCancelBlack("2");
        }
    }
}
