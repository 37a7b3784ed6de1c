/*
 * Gathers the steps the chat tests share. signIn stores a user through AppRun and then opens that
 * user's LeanCloud chat client, waiting until the chat kit reports the same id, so later steps can
 * send and receive. peerWrites acts as the other side with its own client, and the text and toast
 * helpers read what the screen shows through AppRun.visibleTexts and the latest Robolectric toast.
 */
package cn.raltetix.app.chat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Arrays;
import java.util.List;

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
        AppRun.signIn(phone);
        // The client is opened under the stored user's id, and the wait only ends once the chat
        // kit reports that id as its current user.
        LCChatKit.getInstance().open(MyApplication.getInstance().getUserIdString(), null);
        AppRun.waitFor("chat client", () -> MyApplication.getInstance().getUserIdString().equals(LCChatKit.getInstance().getCurrentUserId()));
    }

    /** The peer, on their own device, writes to the signed-in user. */
    static void peerWrites(String peerId, String text) {
        // The peer gets its own client under its id, so messages reach the signed-in user as they
        // would from another device.
        AVIMClient peer = AVIMClient.getInstance(peerId);
        peer.open(null);
        // The conversation holds only the signed-in user, read from the chat kit at the time of
        // the call; the message is sent from inside the callback, once the conversation exists.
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

    /**
     * Fills the input, taps send, then idles briefly so the send can be handled before the caller
     * checks the screen.
     */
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

    static void shows(Activity a, String text) {
        // The failure message lists the texts seen when the wait began, which helps tell which
        // text was missing.
        AppRun.waitFor(text + " not in " + texts(a), () -> texts(a).contains(text));
    }

    static String toast() {
        // Returns the latest toast at once, without waiting, so callers read it only after the
        // screen has already shown it.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Bound to the application instance, so calls go out with the signed-in user's stored login.
     */
    static NetHandler net() {
        return NetHandler_.getInstance_(MyApplication.getInstance());
    }
}
