/*
 * Exercises the home feed tab of MainActivity: the day-sign card, the recommended article, the
 * topic box, the paged article list, audio played from a row, pull to refresh, and behaviour
 * without network. Network state is simulated through two static flags, Constant.HASINTENTNET and
 * Constants.HAVE_NET, which tests flip and the @After method restores. Each test starts a fresh
 * MainActivity through main() and reaches the feed fragment as the activity's first fragment.
 * Screens and AppRun wait for texts, tap, scroll and read started intents. The offline test seeds
 * the GreenDao article cache directly before starting.
 */
package cn.raltetix.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.mellalor.myrecycleview.listview.Constants;
import com.mellalor.myrecycleview.listview.MyRecycleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.InputDaySignActivity_;
import cn.raltetix.app.activity.MainActivity;
import cn.raltetix.app.activity.MainActivity_;
import cn.raltetix.app.activity.TopicDetailsActivity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.fragment.RecommendMainPageFragment;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.model.MediaInfo;

/** The home feed tab (RecommendMainPageFragment with TodayRecommendAdapter) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeFeedTest {

    /**
     * The flags are static and outlive a test, so restoring them after each test keeps a failed
     * offline test from leaving later tests offline.
     */
    @After
    public void online() {
        Constant.HASINTENTNET = true;
        Constants.HAVE_NET = true;
    }

    private MainActivity main() throws Exception {
        // prepare runs before the activity is started, so the activity is built against the
        // prepared app.
        AppRun.prepare();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
    }

    private static RecommendMainPageFragment feed(MainActivity m) {
        // Relies on the home feed fragment being at index 0 of the fragment manager's list; if
        // another fragment comes first, the cast fails.
        return (RecommendMainPageFragment) m.getSupportFragmentManager().getFragments().get(0);
    }

    /** The feed row that shows the text (the one holding the play control). */
    private static View row(MainActivity m, String text) {
        // Walks up from the view showing the text through its parents until one contains
        // R.id.rl_control. If no ancestor does, the walk reaches a parent that is not a View and
        // the cast throws.
        View v = AppRun.find(Screens.root(m), text);
        while (v.findViewById(R.id.rl_control) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void feedShowsSignRecommendTopicAndPagesThenRefreshesAndOpensTheReader() throws Exception {
        MainActivity m = main();
        // the day-sign card, the recommended article, the topic box, the first article of the paged list
        Screens.waitFor(m, "读书是一种旅行。", "清晨的菜市场", "你最喜欢的一本书", "河边散步");
        Screens.tap(m, "读书是一种旅行。");
        Intent sign = Screens.opened(m);
        assertEquals(InputDaySignActivity_.class.getName(), sign.getComponent().getClassName());
        assertEquals("读书是一种旅行。", String.valueOf(sign.getCharSequenceExtra("content")));

        // rvRv is MyRecycleView's inner RecyclerView, which scrollTo scrolls and searches.
        MyRecycleView list = m.findViewById(R.id.rv_recommend);
        AppRun.scrollTo(m, list.rvRv, "一封旧信", 20000); // an audio item shows its media title and plays from the list
        View audio = row(m, "一封旧信");
        // MediaInfo(60000, 0) gives the stream a 60000 ms duration and no preparation delay, so
        // the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://server.example/media/art10.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0)); // the device's player knows this stream
        audio.findViewById(R.id.rl_control).performClick(); // on mobile data the app asks first
        // The confirmation dialog is the latest dialog, and its confirm button lets playback
        // start.
        AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Playback is under way once the application-wide MediaInfo carries an article id. Id 10
        // and type 1 identify this audio article.
        assertTrue(AppRun.idleUntil(() -> MyApplication.getInstance().getMediaInfo().getArtId() != null, 5000));
        MediaInfo playing = MyApplication.getInstance().getMediaInfo();
        assertEquals("10", playing.getArtId());
        assertEquals(1, playing.getType());
        AppRun.waitFor("the row does not follow the player", () -> { // its remaining time shows
            // The row is found again on each poll because recycling can rebind its views. The time
            // must match two digits, a colon and two digits, such as 00:59.
            TextView left = row(m, "一封旧信").findViewById(R.id.tv_media_time);
            return left.getVisibility() == View.VISIBLE && left.getText().toString().matches("\\d\\d:\\d\\d");
        });
        // 11 articles: page 2 brings the last one, then the list stops asking
        AppRun.scrollTo(m, list.rvRv, "夜读一首诗", 20000);
        // Page 1 holds 10 articles and page 2 one more, so 10 + 1 = 11.
        assertEquals(11, feed(m).mTodayRecommendAdapter.getList().size());

        Screens.tap(m, "夜读一首诗");
        Intent reader = Screens.opened(m);
        assertEquals(CommendDetailsActivity_.class.getName(), reader.getComponent().getClassName());
        // The reader gets the article id as an int extra, 2 here, and its title as a string.
        assertEquals(2, reader.getIntExtra("id", 0));
        assertEquals("夜读一首诗", reader.getStringExtra("title"));

        // onRefresh reloads page 1 and replaces the list, so the size goes from 11 back to 10.
        list.onRefresh(); // pull to refresh: page 1 again
        assertTrue(AppRun.idleUntil(() -> feed(m).mTodayRecommendAdapter.getList().size() == 10, 20000));
        // Scrolling back to the top binds the topic box again so its text can be tapped.
        list.rvRv.scrollToPosition(0);
        Screens.waitFor(m, "你最喜欢的一本书");
        Screens.tap(m, "你最喜欢的一本书");
        Intent topic = Screens.opened(m);
        assertEquals(TopicDetailsActivity_.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra("topicId", 0));
    }

    @Test
    public void offlineTheFeedShowsCachedArticlesWithTheirCountsAndWithoutCacheRetriesOnceOnline() throws Exception {
        // Set before main() so the first load fails and the offline retry prompt shows.
        Constant.HASINTENTNET = false;
        MainActivity empty = main();
        Screens.waitFor(empty, "网络不给力，点击重试");
        Constant.HASINTENTNET = true; // the network is back: the retry loads the feed
        AppRun.find(Screens.root(empty), "网络不给力，点击重试").performClick();
        Screens.waitFor(empty, "清晨的菜市场");

        // Offline again so the next start can only read the cache.
        Constant.HASINTENTNET = false;

        ArtInfo cached = new ArtInfo();
        cached.setArt_id("4");
        cached.setArt_title("老街的书店");
        cached.setArt_editor("林间");
        cached.setArt_type("1");
        cached.setArt_time("1700400000");
        cached.setArt_view("35");
        cached.setCommentCount("7");
        // add_time is in seconds, the current millisecond clock divided by 1000.
        cached.setAdd_time(System.currentTimeMillis() / 1000);
        GreenDaoUtils_.getInstance_(RuntimeEnvironment.getApplication()).addArtInfo(cached);
        MainActivity m = main();
        // The cached title, its view count 35 and its comment count 7 must all show.
        Screens.waitFor(m, "老街的书店", "35", "7");
        List<String> texts = AppRun.visibleTexts(Screens.root(m));
        // Without the online-only title the feed came from the cache, and without the text "null"
        // no cached field was shown as null.
        assertTrue(texts.toString(), !texts.contains("清晨的菜市场") && !texts.contains("null"));
    }

    @Test
    public void offlineAPullToRefreshKeepsTheFeedLoadedOnlineAsItIs() throws Exception {
        MainActivity m = main();
        MyRecycleView list = m.findViewById(R.id.rv_recommend);
        AppRun.scrollTo(m, list.rvRv, "夜读一首诗", 20000); // both pages loaded online
        // Both pages are loaded online: 10 + 1 = 11 entries.
        assertTrue(AppRun.idleUntil(() -> feed(m).mTodayRecommendAdapter.getList().size() == 11, 5000));
        Constant.HASINTENTNET = false; // the network drops, as both receivers record it
        Constants.HAVE_NET = false;
        list.onRefresh();
        // The condition never holds, so this lets the main looper run for the whole 2000 limit,
        // giving the refresh time to finish.
        AppRun.idleUntil(() -> false, 2000);
        assertEquals(11, feed(m).mTodayRecommendAdapter.getList().size());
        // srlSrl is read reflectively; a stopped spinner shows the offline refresh ended rather
        // than hung.
        assertFalse(((SwipeRefreshLayout) AppRun.field(list, "srlSrl")).isRefreshing());
    }
}
