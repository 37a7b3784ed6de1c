/*
 * Feeds JPush broadcasts into the app through JPushInterface.deliver and checks what each
 * payload's type field does. A type 3 message marks the message tab, and a type 4 message changes
 * the blacklist that an open chat obeys. Opened notifications start a screen chosen by their type,
 * or no screen at all. Every push is followed by an idle, so the receiver's work is done before
 * anything is asserted.
 */
package cn.raltetix.app.chat;

import static cn.raltetix.app.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.ChatActivity_;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.MainActivity_;
import cn.raltetix.app.activity.MessageActivity_;

/** Pushes as JPushReceiver_ gets them. Push tags and alias on login/logout: account/SignInTest, SettingsTest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PushTest {

    /**
     * Idles 200 ms with a never-true condition, so the receiver and any activity it starts have
     * finished before the caller asserts.
     */
    private static void push(String action, String extra) {
        JPushInterface.deliver(MyApplication.getInstance(), action, "", extra);
        AppRun.idleUntil(() -> false, 200);
    }

    @Test
    public void unreadCommentMessageMarksTheMessageTab() throws Exception {
        Chat.signIn("13800000002");
        Activity main = AppRun.launch();
        // Before any push arrives, the dot on the message tab is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.iv_message_dot).getVisibility());
        // Type 3 with an unlooked comment count of 1 shows the dot. Opening the message tab then
        // hides the dot and shows the arrival marker inside the tab instead.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":3,\"unlookedCommentCount\":1}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_message_dot).getVisibility());
        main.findViewById(R.id.rb_message).performClick();
        AppRun.idleUntil(() -> false, 300);
        assertEquals(View.GONE, main.findViewById(R.id.iv_message_dot).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_message_arrival_black).getVisibility());
    }

    @Test
    public void blacklistMessageUpdatesTheOpenChat() throws Exception {
        Chat.signIn("13800000001");
        Activity chat = AppRun.start(new Intent(MyApplication.getInstance(), ChatActivity_.class)
                .putExtra(LCIMConstants.PEER_ID, "2"));
        Chat.shows(chat, "南方小雨");
        // Type 4 carries the whole list of users who block the signed-in user. Because user 2 is
        // in it, the next message in the chat with peer 2 is refused.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":4,\"blacklists\":[2,5]}");
        Chat.type(chat, "一");
        Chat.shows(chat, "消息被对方拒收");
        // An empty list lifts the block, so message two is delivered. Only one message lands in
        // user 2's conversation, because the first one was refused.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":4,\"blacklists\":[]}");
        Chat.type(chat, "二");
        String conv = AVIMClient.getInstance("2").getConversationIds().get(0);
        waitFor("delivered", () -> AVIMClient.getInstance("2").getConversation(conv).getMessages().size() == 1);
    }

    @Test
    public void openedNotificationOpensWhatItsTypeSays() throws Exception {
        // prepare sets up the application without any activity, so started activities are read
        // from the application's shadow.
        Application app = AppRun.prepare();
        // Type -1 opens MainActivity_ with the boolean extra update set to true.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":-1}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("update", false));
        // The payload carries art_id as the string "2", while the started intent carries it as the
        // int extra id.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2,\"art_id\":\"2\"}");
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommendDetailsActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
        // Types 3 and 0 both open MessageActivity_.
        for (int type : new int[]{3, 0}) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":" + type + "}");
            assertEquals(MessageActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Types 4 and 5 start nothing. The single assertNull after both pushes proves that neither
        // one queued an activity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":4}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":5}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
