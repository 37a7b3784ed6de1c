/*
 * Opens MainActivity_, switches to the discovery tab and checks that a sample text from every
 * section appears. It checks that each tap starts the right screen with the right extras. It then
 * clicks the banner page currently on screen four times, and each time advances the main looper's
 * clock by 5 s and expects the pager to move one page.
 */
package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.MainActivity_;

/** The discovery tab (DiscoveryFragment): banner, columns, categories, hot articles, authors and their "more" lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DiscoveryTest {

    /**
     * Returns the class name targeted by the intent that the last tap opened.
     */
    private static String opened(MainActivity m) {
        return AppRun.target(Screens.opened(m));
    }

    /** The banner page at the pager's current item (pages sit one width and margin apart). */
    private static View currentBanner(ViewPager vp) {
        // The current page is expected at its index times the pager width plus the page margin.
        // For example, with a width of 1000 and a margin of 20, item 2 is expected at a left edge
        // of 2040.
        int left = vp.getCurrentItem() * (vp.getWidth() + vp.getPageMargin());
        View best = vp.getChildAt(0);
        // Keeps the attached child whose left edge is closest to that position. The pager also
        // keeps neighbouring pages attached, so the first child need not be the current one.
        for (int i = 1; i < vp.getChildCount(); i++) {
            if (Math.abs(vp.getChildAt(i).getLeft() - left) < Math.abs(best.getLeft() - left)) {
                best = vp.getChildAt(i);
            }
        }
        return best;
    }

    @Test
    public void discoveryShowsEverySectionAndEachTapOpensItsScreen() throws Exception {
        AppRun.prepare();
        MainActivity m = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        m.findViewById(R.id.rb_discovery).performClick();
        Screens.waitFor(m, "城市笔记", "旧日时光", "散文", "声音", "清晨的菜市场", "散文作者，写山野与城市。");

        Screens.tap(m, "城市笔记");
        Intent column = Screens.opened(m);
        assertEquals("SpecialDetailsActivity_", AppRun.target(column));
        assertEquals("1", column.getStringExtra("cate_id"));
        m.findViewById(R.id.ll_special).performClick();
        assertEquals("ColumnListActivity_", opened(m));

        GridView grid = m.findViewById(R.id.gv_category);
        // Position 1 with id 1 is the second category cell. Its intent carries cateId "2" and the
        // category's title.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent category = Screens.opened(m);
        assertEquals("CategoryListActivity_", AppRun.target(category));
        assertEquals("2", category.getStringExtra("cateId"));
        assertEquals("声音", category.getStringExtra("title"));

        Screens.tap(m, "清晨的菜市场");
        Intent hot = Screens.opened(m);
        assertEquals("CommendDetailsActivity_", AppRun.target(hot));
        assertEquals(1, hot.getIntExtra("id", 0));

        Screens.tap(m, "散文作者，写山野与城市。");
        Intent author = Screens.opened(m);
        assertEquals("AuthorDetailsActivity_", AppRun.target(author));
        assertEquals("1", author.getStringExtra("id"));
        m.findViewById(R.id.discovery_feidi_author).performClick();
        assertEquals("AuthorListActivity_", opened(m));

        // the banner turns every 5 s; each of the four banner types opens its screen
        ViewPager vp = m.findViewById(R.id.vp_banner);
        // Banner types in the order the pages are expected to hold them.
        String[] screens = {"CommendDetailsActivity_", "SpecialDetailsActivity_", "TopicDetailsActivity_", "WebViewActivity_"};
        for (int i = 0; i < screens.length; i++) {
            int at = vp.getCurrentItem();
            currentBanner(vp).performClick();
            // Taking the current item modulo four maps it onto the four types, so the pager need
            // not start at item 0; for example, item 5 expects SpecialDetailsActivity_.
            assertEquals(screens[at % screens.length], opened(m));
            // Advancing the main looper by 5000 ms fires the banner timer once, so the current
            // item grows by exactly one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(at + 1, vp.getCurrentItem());
        }
    }
}
