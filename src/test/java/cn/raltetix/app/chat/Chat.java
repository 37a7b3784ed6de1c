package cn.raltetix.app.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import cn.leancloud.chatkit.LCChatKit;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;

/** What the chat tests share: sign-in with the chat client open, a peer who writes, the screen's texts. */
final class Chat {
    private Chat() {
    }

    /** Signs in as the login screen does, which also opens the user's chat client. */
    static void signIn(String phone) throws Exception {
        AVIMConversation.clearAll();
        AppRun.signIn(phone);
        LCChatKit.getInstance().open(MyApplication.getInstance().getUserIdString(), null);
        waitFor("chat client", () -> MyApplication.getInstance().getUserIdString().equals(LCChatKit.getInstance().getCurrentUserId()));
    }

    /** The peer, on their own device, writes to the signed-in user. */
    static void peerWrites(String peerId, String text) {
        AVIMClient peer = AVIMClient.getInstance(peerId);
        peer.open(null);
        peer.createConversation(Arrays.asList(LCChatKit.getInstance().getCurrentUserId()), "", null, true,
                new com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, com.avos.avoscloud.im.v2.AVIMException e) {
                        AVIMTextMessage m = new AVIMTextMessage();
                        m.setText(text);
                        conversation.sendMessage(m, null);
                    }
                });
    }

    static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.lcim_conversation_input)).setText(text);
        chat.findViewById(R.id.lcim_conversation_send).performClick();
        AppRun.idleUntil(() -> false, 200);
    }

    static List<String> texts(Activity a) {
        return AppRun.visibleTexts(a.getWindow().getDecorView());
    }

    static List<String> texts(View v) {
        return AppRun.visibleTexts(v);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        assertTrue(what, AppRun.idleUntil(condition, 15000));
    }

    static void shows(Activity a, String text) {
        waitFor(text + " not in " + texts(a), () -> texts(a).contains(text));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity opened, started as the system would. */
    static <T extends Activity> T next(Activity from) throws Exception {
        waitFor(from.getClass().getSimpleName() + " opened nothing", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next.getComponent() == null) { // an implicit intent: the activity the system resolves it to
            android.content.pm.ResolveInfo r = from.getPackageManager().resolveActivity(next, 0);
            assertNotNull("nothing handles " + next, r);
            next.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        return AppRun.start(next);
    }

    static NetHandler net() {
        return NetHandler_.getInstance_(MyApplication.getInstance());
    }
}
