/*
 * Drives the app from its launcher entry under Robolectric. One test launches through AppRun and
 * waits until the main screen's view tree shows a known feed title. The other first stores a
 * splash row in the splash database, then starts the launcher activity, taps the splash, and reads
 * back the started intents to check which screens opened and in what order. AppRun supplies app
 * preparation, launching, idle waiting and inspection of started intents.
 */
package cn.raltetix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.database.SplashesDBHelper;

/**
 * Every test class here runs on the same 360dp by 1600dp screen, so screens lay out the same way
 * in each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenWithTheServersFeed() throws Exception {
        Activity main = AppRun.launch();
        assertTrue(main instanceof MainActivity);
        // The feed arrives asynchronously, so the check repeats until the title is visible or the
        // 20000 limit passes. The texts are captured before the assertion so a failure message
        // lists what was on screen.
        boolean shown = AppRun.idleUntil(() -> AppRun.visibleTexts(main.getWindow().getDecorView()).contains("清晨的菜市场"), 20000);
        List<String> texts = AppRun.visibleTexts(main.getWindow().getDecorView());
        assertTrue("feed not on screen: " + texts, shown);
    }

    @Test
    public void aStoredWebSplashOpensItsPageOverTheMainScreenOnTap() throws Exception {
        Application app = AppRun.prepare();
        ContentValues row = new ContentValues(); // the server's current splash, stored at an earlier start
        // Every value is stored as a string under a key of the splash table's columns.
        String[][] columns = {{"mid", "1"}, {"title", "秋日阅读"}, {"thumb", "img/splash1.png"}, {"type", "1"},
                {"extend", "http://server.example/about.html"}, {"buttonContent", "去看看"}, {"open", "1"},
                {"splashesType", "1"}, {"starTime", "1700000000"}, {"endTime", "1893456000"}, {"status", "1"}, {"isOne", "false"}};
        for (String[] c : columns) {
            row.put(c[0], c[1]);
        }
        SplashesDBHelper.getInstance(app).insert(row);

        // Starting from the package's launch intent rather than MainActivity runs the start
        // screen, which is the one that reads the stored splash.
        Activity start = AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View splash = start.findViewById(R.id.rl_splashes);
        AppRun.waitFor("the splash is not shown", splash::isShown);
        splash.performClick();
        Intent web = AppRun.opened(start); // the last screen opened, above the main screen opened before it
        assertEquals("WebViewActivity_", AppRun.target(web));
        assertEquals("http://server.example/about.html", web.getStringExtra("url"));
        // A second call to opened yields the earlier intent, which shows the main screen was
        // opened as well, beneath the page.
        assertEquals("MainActivity_", AppRun.target(AppRun.opened(start)));
    }
}
