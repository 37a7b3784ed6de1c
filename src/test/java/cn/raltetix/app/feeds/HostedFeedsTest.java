/*
 * Checks two fragments that nothing in the app hosts by placing each in MainActivity's content
 * container in place of the home feed. host() waits for the home feed, then swaps R.id.fl_content
 * to the given fragment. Tests cover opening an article from the older feed, tapping a category
 * card in the specials list, and an offline pull to refresh that keeps the list loaded online.
 * Network flags are static and restored after each test.
 */
package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mellalor.myrecycleview.listview.Constants;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.MainActivity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.fragment.RecommendFragment_;
import cn.raltetix.app.fragment.SpecialFragment_;

/** The older feed (RecommendFragment) and the specials list (SpecialFragment): nothing hosts them, so the main screen hosts them here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HostedFeedsTest {

    private static MainActivity host(Fragment f) throws Exception {
        AppRun.prepare();
        MainActivity m = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Screens.waitFor(m, "清晨的菜市场"); // the home feed has loaded before its place is taken
        // commitNow rather than commit attaches the fragment and creates its views before host
        // returns, so the waits that follow find them.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).commitNow();
        return m;
    }

    @Test
    public void olderFeedShowsTheSignAndArticlesAndOpensOne() throws Exception {
        MainActivity m = host(RecommendFragment_.builder().build());
        Screens.waitFor(m, "读书是一种旅行。", "屋顶上的猫");
        Screens.tap(m, "屋顶上的猫");
        // Tapping this article sends its id, 11, as an int extra.
        assertEquals(11, Screens.opened(m).getIntExtra("id", 0));
    }

    @After
    public void online() {
        Constant.HASINTENTNET = true;
        Constants.HAVE_NET = true;
    }

    @Test
    public void olderFeedOfflineAPullToRefreshKeepsItsOnlineList() throws Exception {
        Fragment feed = RecommendFragment_.builder().build();
        host(feed);
        // The fragment's list is the private field mvMv, read reflectively.
        MyRecycleView list = (MyRecycleView) AppRun.field(feed, "mvMv");
        // Each poll scrolls 600 px further to reach the next page, until both pages give 12
        // entries.
        assertTrue(AppRun.idleUntil(() -> { // scrolled down until both pages are loaded online
            list.rvRv.scrollBy(0, 600);
            return list.getListSize() == 12;
        }, 20000));
        Constant.HASINTENTNET = false; // the network drops, as both receivers record it
        Constants.HAVE_NET = false;
        list.onRefresh();
        AppRun.idleUntil(() -> false, 2000);
        // Still 12 entries and no spinner: the offline refresh neither cleared the list nor left
        // it refreshing.
        assertEquals(12, list.getListSize());
        assertFalse(((SwipeRefreshLayout) AppRun.field(list, "srlSrl")).isRefreshing());
    }

    @Test
    public void specialsListShowsCategoryCardsAndOpensOne() throws Exception {
        MainActivity m = host(SpecialFragment_.builder().build());
        Screens.waitFor(m, "散文", "声音", "影像");
        Screens.tap(m, "声音");
        Intent open = Screens.opened(m);
        assertEquals("CategoryDetailsActivity_", AppRun.target(open));
        // The category id goes to the details screen as the string "2".
        assertEquals("2", open.getStringExtra("cate_id"));
    }
}
