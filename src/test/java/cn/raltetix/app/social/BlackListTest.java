/*
 * Drives the blacklist screen from end to end under Robolectric. A signed-in account blocks two
 * users through NetHandler, and the test then walks from the My tab through Settings to the list.
 * It checks the heading count and the rows, pages past the end, and opens a blocked user's page.
 * The setup calls are made again in finally so the two entries are taken off again. The second
 * test checks the heading for an account whose list is empty.
 */
package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.BlackListActivity_;
import cn.raltetix.app.fragment.MyFragment;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.NetHandler_;

/** The blacklist: reached from Settings, its rows, paging to the end, opening a user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BlackListTest {

    @Test
    public void listFromSettingsPagesToTheEndAndOpensAUser() throws Exception {
        // Account 1's blacklist is built here; ids 2 and 3 belong to the two names asserted
        // further down.
        AppRun.signIn("13800000001");
        NetHandler net = NetHandler_.getInstance_(RuntimeEnvironment.getApplication());
        net.postAddOrCancelBlack("2");
        net.postAddOrCancelBlack("3");
        try {
            FragmentActivity main = Screens.mainOnTab(R.id.rb_my);
            View my = Screens.fragment(main, MyFragment.class).getView();
            Activity settings = AppRun.start(Screens.tapOpens(main, my.findViewById(R.id.rl_setting)));
            Activity list = AppRun.start(Screens.tapOpens(settings, settings.findViewById(R.id.ll_blacklist)));
            // The heading carries the entry count, so 2 confirms that both setup calls reached the
            // server.
            assertTrue(Screens.shows(list.getWindow().getDecorView(), "黑名单(2)"));
            MyRecycleView mv = list.findViewById(R.id.mv_mv);
            // Screens.rows waits until at least two rows exist, then collects every row that is
            // present.
            List<View> rows = Screens.rows(mv, 2);
            List<String> texts = Screens.texts(mv);
            assertTrue(texts.toString(), texts.contains("南方小雨") && texts.contains("阿北"));

            // the foot asks for page 2; the server has no more
            Screens.rows(mv, 3).get(2).performClick();
            assertTrue(Screens.shows(mv, "没有更多了"));

            // The order of the two rows is not fixed, so the opened id is only checked to be 2 or
            // 3.
            Intent user = Screens.tapOpens(list, rows.get(0).findViewById(R.id.ll_blacklist));
            assertEquals("OtherPersonActivity_", AppRun.target(user));
            assertTrue(user.getStringExtra("userId").matches("[23]"));
        } finally {
            // Runs even when an assertion fails, so account 1 does not carry the two entries into
            // later tests.
            net.postAddOrCancelBlack("2");
            net.postAddOrCancelBlack("3");
        }
    }

    @Test
    public void emptyBlacklistShowsACountOfNone() throws Exception {
        // This file adds no entries for account 3, so its count is expected to be zero.
        AppRun.signIn("13800000003");
        Activity list = Screens.open(BlackListActivity_.class);
        assertTrue(Screens.shows(list.getWindow().getDecorView(), "黑名单(0)"));
    }
}
