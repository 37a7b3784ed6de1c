/*
 * Exercises the chat features under Robolectric on a tall screen: the chat client opening for a
 * stored user at start, the user provider naming peers, a chat started from a user's page, the
 * conversation list, and the refusal cases. Chat.signIn opens the client first, Chat.peerWrites
 * plays the other side, and results are read from visible texts, started intents, dialogs and the
 * server's block list. Message rows and list rows are reached by child index, so each test depends
 * on the order in which they are shown.
 */
package cn.raltetix.app.chat;

import static cn.raltetix.app.AppRun.waitFor;
import static cn.raltetix.app.chat.Chat.shows;
import static cn.raltetix.app.chat.Chat.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.ChatActivity_;
import cn.raltetix.app.activity.ConversationListActivity_;
import cn.raltetix.app.activity.OtherPersonActivity_;
import cn.raltetix.app.net.model.BlackListDataInfo;
import cn.raltetix.app.net.result.BlackListResult;
import cn.raltetix.app.provider.CustomUserProvider;

/**
 * Chat sign-in, a chat started from a user's page, the conversation list screen. The personal centre's letter
 * (PEER_ID) is checked in social/PersonalCenterTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ChatTest {

    /** Sign-in after a login is checked in account/SignInTest; here the app starts with a stored user. */
    @Test
    public void chatSignsInTheStoredUserAtStartAndTheProviderNamesPeers() throws Exception {
        // Stores the user without opening chat; the second onCreate below has to open the client
        // on its own.
        AppRun.signIn("13800000001");
        MyApplication.getInstance().onCreate(); // the next start of the app, the user still stored
        waitFor("chat client of user 1", () -> "1".equals(LCChatKit.getInstance().getCurrentUserId()));
        List<String> names = new ArrayList<>();
        // Names are collected in the callback and the test waits for both, expecting them in the
        // order the ids were asked for.
        CustomUserProvider.getInstance().fetchProfiles(Arrays.asList("3", "sys"), (users, e) -> {
            for (LCChatKitUser u : users) names.add(u.getUserName());
        });
        waitFor("profiles", () -> names.size() == 2);
        assertEquals(Arrays.asList("阿北", "飞地"), names);
    }

    @Test
    public void chatFromAUsersPageSendsReceivesAndBlocksFromTheBar() throws Exception {
        Chat.signIn("13800000001");
        Activity page = AppRun.start(OtherPersonActivity_.intent(MyApplication.getInstance()).userId("2").get());
        // The user page sets the app's comment user id once the profile has loaded, which tells
        // the test the page is ready.
        waitFor("profile", () -> "2".equals(MyApplication.getInstance().getCommentUserId()));
        page.findViewById(R.id.iv_send_letter).performClick();
        Activity chat = AppRun.next(page);
        // The chat opened from the page carries the viewed user's id as its peer.
        assertEquals("2", chat.getIntent().getStringExtra(LCIMConstants.PEER_ID));
        shows(chat, "南方小雨");
        Chat.type(chat, "你好");
        Chat.peerWrites("2", "你好呀");
        shows(chat, "你好呀");
        assertTrue(texts(chat).contains("你好"));
        // On the peer's side the first conversation holds two messages: the one sent from this
        // screen and the peer's own reply.
        assertEquals(2, AVIMClient.getInstance("2").getConversation(AVIMClient.getInstance("2").getConversationIds().get(0))
                .getMessages().size());
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.lcim_conversation_messages);
        rows.getChildAt(1).findViewById(R.id.lcim_chat_item_avatar).performClick(); // the peer's avatar: their page
        assertEquals("2", shadowOf(chat).getNextStartedActivity().getStringExtra("userId"));
        rows.getChildAt(0).findViewById(R.id.lcim_chat_item_avatar).performClick(); // mine: my page
        assertEquals("1", shadowOf(chat).getNextStartedActivity().getStringExtra("userId"));

        // block from the bar: a sheet offers it, a dialog confirms it; the next sheet offers to undo it, at once
        View bar = ((ChatActivity_) chat).getSupportActionBar().getCustomView();
        // For an ordinary peer the blocking icon is shown in the bar.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_blacklist).getVisibility());
        Dialog sheet = openSheet(bar);
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("拉进黑名单"));
        sheet.findViewById(R.id.rl_blacklist).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The block is checked on the server and not on screen, polling until the list includes
        // user 2.
        waitFor("blocked on the server", () -> blocked().contains(2));
        sheet = openSheet(bar);
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("取消黑名单"));
        sheet.findViewById(R.id.rl_blacklist).performClick();
        waitFor("unblocked on the server", () -> !blocked().contains(2));
    }

    /**
     * Remembers the last dialog before the tap so the wait only accepts a newly shown one;
     * otherwise the sheet that was already open would pass at once.
     */
    private static Dialog openSheet(View bar) {
        Dialog before = ShadowDialog.getLatestDialog();
        bar.findViewById(R.id.iv_blacklist).performClick();
        waitFor("sheet", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<Integer> blocked() {
        List<Integer> ids = new ArrayList<>();
        // Asks the server's block list with argument 1 and returns the ids it holds; a missing
        // result or missing data gives an empty list.
        BlackListResult r = Chat.net().getBlackList(1);
        if (r != null && r.getResult() != null && r.getResult().getData() != null) {
            // The ids come through string concatenation and Integer.valueOf, whatever numeric type
            // the model holds.
            for (BlackListDataInfo d : r.getResult().getData()) ids.add(Integer.valueOf(d.getTo_user_id() + ""));
        }
        return ids;
    }

    @Test
    public void conversationListScreenShowsChatsAndOpensOne() throws Exception {
        Chat.signIn("13800000001");
        // The peer writes before the list opens, so the list must show the conversation and its
        // text.
        Chat.peerWrites("3", "周末一起读书吗");
        Activity list = AppRun.start(ConversationListActivity_.intent(MyApplication.getInstance()).get());
        shows(list, "阿北");
        assertTrue(texts(list).containsAll(Arrays.asList("周末一起读书吗", "1")));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lcim_conversation_list);
        // The first row is the conversation just created, and tapping it opens a chat screen.
        rows.getChildAt(0).performClick();
        Activity chat = AppRun.next(list);
        assertTrue(chat instanceof ChatActivity_);
        shows(chat, "周末一起读书吗");
        shows(chat, "阿北");
    }

    @Test
    public void chatWithoutAPeerIsRefusedAndTheSystemPeerCannotBeBlocked() throws Exception {
        Chat.signIn("13800000001");
        // The intent carries neither a peer id nor a conversation id, only an unrelated extra.
        Intent intent = new Intent(MyApplication.getInstance(), ChatActivity_.class).putExtra("other", "x");
        // Only create() runs; the screen must finish during it and show the matching toast.
        Activity refused = Robolectric.buildActivity(ChatActivity_.class, intent).create().get();
        assertTrue(refused.isFinishing());
        assertEquals("memberId or conversationId is needed", Chat.toast());

        Chat.peerWrites("sys", "欢迎来到飞地");
        ChatActivity_ chat = AppRun.start(new Intent(MyApplication.getInstance(), ChatActivity_.class)
                .putExtra(LCIMConstants.PEER_ID, "sys"));
        shows(chat, "欢迎来到飞地");
        shows(chat, "飞地");
        // For the system peer the blocking icon is hidden, so it cannot be blocked from the bar.
        assertEquals(View.GONE, chat.getSupportActionBar().getCustomView().findViewById(R.id.iv_blacklist).getVisibility());
    }
}
