/*
 * Tests another user's profile screen. Reached from a notification avatar, it shows the header,
 * both content pages and the letter button. For account 1 it blocks and unblocks user 3 through
 * the "more" dialog and opens a chat. Signed out, the letter and block buttons lead to sign-in,
 * and an account's own page hides both buttons. blocked() reads the blacklist straight from the
 * server so that each toggle can be confirmed without the UI.
 */
package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.OtherPersonActivity_;
import cn.raltetix.app.fragment.MessageFragment;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.net.model.BlackListDataInfo;
import cn.raltetix.app.net.result.BlackListResult;

/** Another user's page: header, their articles and collections, blocking, letters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OtherPersonTest {

    @Test
    public void pageOpenedFromANotificationShowsHeaderAndBothPages() throws Exception {
        AppRun.signIn("13800000002");
        FragmentActivity main = Screens.mainOnTab(R.id.rb_message);
        View tab = Screens.fragment(main, MessageFragment.class).getView();
        Activity centre = AppRun.start(Screens.tapOpens(main, tab.findViewById(R.id.ll_inform)));
        // The third row, at index 2, is a notification whose actor is user 1.
        View liker = Screens.rows(centre.findViewById(R.id.mv_mv), 3).get(2);
        Intent toUser = Screens.tapOpens(centre, liker.findViewById(R.id.iv_head_view));
        // Seen from account 2, this is someone else's page, so the letter button must be visible.
        assertEquals("1", toUser.getStringExtra("userId"));

        FragmentActivity page = AppRun.start(toUser);
        View root = page.getWindow().getDecorView();
        assertTrue(Screens.shows(root, "林间读者"));
        assertTrue(Screens.shows(root, "海边的一分钟"));
        List<String> texts = Screens.texts(root);
        // The texts are collected after the name and the article title have appeared, so all three
        // labels are expected in the same snapshot.
        assertTrue(texts.toString(), texts.contains("每天读一点") && texts.contains("认证作者") && texts.contains("还没有文章"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_send_letter).getVisibility());
    }

    @Test
    public void blockAndUnblockToggleAndALetterOpensTheChat() throws Exception {
        AppRun.signIn("13800000001");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        net.postAddOrCancelBlack("2"); // someone else is on the list too
        try {
            FragmentActivity page = Screens.open(OtherPersonActivity_.class, "userId", "3");
            View root = page.getWindow().getDecorView();
            assertTrue(Screens.shows(root, "阿北"));
            assertTrue(Screens.shows(root, "还没有收藏"));
            assertTrue(Screens.texts(root).contains("还没有文章"));

            // Before blocking, the dialog offers to add the user; blocking needs a confirmation
            // dialog, which becomes the latest dialog once its row is tapped.
            assertEquals("拉进黑名单", tapMore(page));
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_blacklist).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The server list is polled because the request finishes in the background.
            assertTrue(AppRun.idleUntil(() -> blocked().contains(3), 10000));

            // Once the user is blocked, the same dialog offers removal, and removal goes through
            // without a confirmation.
            assertEquals("取消黑名单", tapMore(page));
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_blacklist).performClick();
            assertTrue(AppRun.idleUntil(() -> !blocked().contains(3), 10000));
            assertEquals("拉进黑名单", tapMore(page));
            // Closes the sheet left open by the last check before the page's letter button is
            // tapped.
            ShadowDialog.getLatestDialog().dismiss();

            Intent chat = Screens.tapOpens(page, root.findViewById(R.id.iv_send_letter));
            assertEquals("ChatActivity_", AppRun.target(chat));
            // The chat is keyed by the peer's user id under the chat kit's constant.
            assertEquals("3", chat.getStringExtra(LCIMConstants.PEER_ID));
        } finally {
            // Only user 2 was added by this test's setup; user 3 is already off the list after the
            // unblock above.
            net.postAddOrCancelBlack("2");
        }
    }

    @Test
    public void signedOutLetterAndBlockAskToSignInAndOwnPageHasNeither() throws Exception {
        // The first checks run before any sign-in, so the page is seen signed out.
        FragmentActivity page = Screens.open(OtherPersonActivity_.class, "userId", "2");
        assertTrue(Screens.shows(page.getWindow().getDecorView(), "南方小雨"));
        assertEquals("Login3Activity_", AppRun.target(Screens.tapOpens(page, page.findViewById(R.id.iv_send_letter))));
        assertEquals("Login3Activity_", AppRun.target(Screens.tapOpens(page, page.findViewById(R.id.iv_black))));

        // Account 2 viewing user 2 is viewing its own page.
        AppRun.signIn("13800000002");
        FragmentActivity own = Screens.open(OtherPersonActivity_.class, "userId", "2");
        assertEquals(View.GONE, own.findViewById(R.id.iv_send_letter).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.iv_black).getVisibility());
    }

    /** Taps "more" and returns the blacklist line of the sheet it opens. */
    private static String tapMore(Activity page) {
        // The previous latest dialog is kept so the wait only passes for a dialog opened by this
        // tap; otherwise the sheet from an earlier round would match at once.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.iv_black).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // tv_blacklist tells whether the next action adds the user to the list or removes them.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist)).getText().toString();
    }

    /** The ids on the signed-in user's blacklist, as the server has them. */
    static List<Integer> blocked() {
        // Only page 1 is read, which is enough for the few entries these tests create.
        BlackListResult r = NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).getBlackList(1);
        List<Integer> ids = new java.util.ArrayList<>();
        // to_user_id is the blocked account, so callers test the list with contains(3), which
        // boxes to an Integer.
        for (BlackListDataInfo d : r.getResult().getData()) {
            ids.add(d.getTo_user_id());
        }
        return ids;
    }
}
