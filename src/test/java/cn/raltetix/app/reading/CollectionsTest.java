/*
 * Drives the collected-article screens through Robolectric. Each test signs in or prepares the app
 * through AppRun, starts an activity, waits with AppRun.idleUntil for rows loaded over the
 * network, then taps through Reading helpers. Results are checked on screen and also by asking
 * NetHandler_ directly, so a test passes only when the change has reached the server's state. The
 * tall w360dp-h1600dp qualifier lets lists lay out more rows without scrolling.
 */
package cn.raltetix.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.ArticleDetailsActivity_;
import cn.raltetix.app.activity.BlankActivity_;
import cn.raltetix.app.activity.CollectActivity_;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.activity.PersonalCenterActivity_;
import cn.raltetix.app.activity.WebViewActivity;
import cn.raltetix.app.activity.WebViewActivity_;
import cn.raltetix.app.net.NetHandler_;

/** Collected articles (My tab, the legacy list, a profile) and the web and empty screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CollectionsTest {

    @Test
    public void myTabListsMyCollectionAndUncollectEmptiesIt() throws Exception {
        // The account is signed in before launch so that the My tab loads that user's collection.
        AppRun.signIn("13800000001");
        Activity main = AppRun.launch();
        main.findViewById(R.id.rb_my).performClick();
        View root = main.getWindow().getDecorView();
        // Rows arrive asynchronously, so the test idles for up to 15 seconds until the title
        // appears anywhere under the decor view.
        assertTrue(AppRun.idleUntil(() -> AppRun.find(root, "海边的一分钟") != null, 15000));
        View row = AppRun.find(root, "海边的一分钟");
        // The title TextView sits somewhere inside its row, so walking up the parents until one
        // holds iv_collect finds the row that owns the collect toggle.
        while (row.findViewById(R.id.iv_collect) == null) {
            row = (View) row.getParent();
        }
        // Tapping the toggle uncollects the article, so the row must leave the list.
        row.findViewById(R.id.iv_collect).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(root, "海边的一分钟") == null, 10000));
        // Article 3 is the article behind this title, as the next test shows, and queried for user
        // id "1" its collected flag must now read "0".
        assertEquals("0", NetHandler_.getInstance_(main).getArticles(3, "1").getResult().getCollected());
    }

    @Test
    public void legacyListAndProfileCollectionOpenTheArticle() throws Exception {
        AppRun.signIn("13800000001");
        CollectActivity_ list = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CollectActivity_.class));
        View root = list.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(root, "海边的一分钟") != null, 10000));
        Reading.click(AppRun.find(root, "海边的一分钟"));
        // Robolectric records started activities instead of running them, so the intent is read
        // back and its target and id extra are checked.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CommendDetailsActivity_.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", 0));

        // The profile screen takes the user id as the String extra "userId" and lists that user's
        // articles, including the same one.
        PersonalCenterActivity_ person = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity_.class)
                .putExtra("userId", "1"));
        View proot = person.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(proot, "海边的一分钟") != null, 10000));
        assertTrue(AppRun.visibleTexts(proot).contains("林间读者"));
        Reading.click(AppRun.find(proot, "海边的一分钟"));
        assertEquals(3, shadowOf(person).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void webPageAndEmptyScreensOpen() throws Exception {
        // prepare() sets the app up without a sign-in, and BlankActivity_ only serves as the
        // Context that startWithUrl launches from.
        AppRun.prepare();
        BlankActivity_ blank = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BlankActivity_.class));
        WebViewActivity.startWithUrl(blank, "http://server.example/share/about");
        // startWithUrl only queues an intent on the blank activity, and AppRun.start builds the
        // web screen from that recorded intent.
        WebViewActivity_ web = AppRun.start(shadowOf(blank).getNextStartedActivity());
        // The shadow WebView keeps the last URL given to loadUrl, which proves the URL reached the
        // view unchanged.
        assertEquals("http://server.example/share/about", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // ArticleDetailsActivity_ gets no extras, and the check below only asserts that neither
        // screen finished itself.
        ArticleDetailsActivity_ details = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity_.class));
        assertTrue(!details.isFinishing() && !blank.isFinishing());
    }
}
