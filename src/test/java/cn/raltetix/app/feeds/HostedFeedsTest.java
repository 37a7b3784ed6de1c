package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mellalor.myrecycleview.listview.RecyclerUniversalAdapter;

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
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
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
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f).commitNow();
        return m;
    }

    @Test
    public void olderFeedShowsTheSignAndArticlesAndOpensOne() throws Exception {
        MainActivity m = host(RecommendFragment_.builder().build());
        Screens.waitFor(m, "读书是一种旅行。", "屋顶上的猫");
        Screens.tap(m, "屋顶上的猫");
        assertEquals(11, Screens.opened(m).getIntExtra("id", 0));
    }

    @After
    public void online() {
        Constant.HASINTENTNET = true;
    }

    /** The older feed's rows, once it has a list. */
    private static int rows(Fragment feed) {
        RecyclerUniversalAdapter<?> adapter = (RecyclerUniversalAdapter<?>) AppRun.field(feed, "mAdapter");
        return adapter == null ? 0 : adapter.getList().size();
    }

    /** Taps the foot of the older feed's list, which asks for the next page. */
    private static void more(Fragment feed) {
        ((TextView) AppRun.field(AppRun.field(feed, "mvMv"), "tvFoot")).performClick();
    }

    @Test
    public void olderFeedOfflineKeepsItsOnlineListAndPagesOnFromTheCache() throws Exception {
        Fragment online = RecommendFragment_.builder().build();
        host(online);
        assertTrue(AppRun.idleUntil(() -> rows(online) == 10, 20000));
        Constant.HASINTENTNET = false;
        more(online);
        AppRun.idleUntil(() -> false, 2000);
        assertEquals(10, rows(online));
        assertEquals("上拉加载更多", ((TextView) AppRun.field(AppRun.field(online, "mvMv"), "tvFoot")).getText().toString());

        long now = System.currentTimeMillis() / 1000;
        for (int i = 1; i <= 12; i++) {
            ArtInfo cached = new ArtInfo();
            cached.setArt_id(String.valueOf(i));
            cached.setArt_title("缓存文章" + i);
            cached.setArt_type("1");
            cached.setArt_time("1700400000");
            cached.setAdd_time(now - i);
            GreenDaoUtils_.getInstance_(RuntimeEnvironment.getApplication()).addArtInfo(cached);
        }
        Fragment offline = RecommendFragment_.builder().build(); // opened offline: its list comes from the cache
        MainActivity m = (MainActivity) online.getActivity();
        m.getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, offline).commitNow();
        assertTrue(AppRun.idleUntil(() -> rows(offline) == 10, 20000));
        more(offline);
        assertTrue(AppRun.idleUntil(() -> rows(offline) == 12, 5000));
    }

    @Test
    public void specialsListShowsCategoryCardsAndOpensOne() throws Exception {
        MainActivity m = host(SpecialFragment_.builder().build());
        Screens.waitFor(m, "散文", "声音", "影像");
        Screens.tap(m, "声音");
        Intent open = Screens.opened(m);
        assertEquals("CategoryDetailsActivity_", AppRun.target(open));
        assertEquals("2", open.getStringExtra("cate_id"));
    }
}
