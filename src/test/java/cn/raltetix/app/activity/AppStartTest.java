package cn.raltetix.app.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;

/**
 * The tall screen lays out more of the feed, so the item can show without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenWithTheServersFeed() throws Exception {
        Activity main = AppRun.launch();
        assertTrue(main instanceof MainActivity);
        // Waits up to 20000. The texts are read afterwards so a failure lists what was shown.
        boolean shown = AppRun.idleUntil(() -> AppRun.visibleTexts(main.getWindow().getDecorView()).contains("清晨的菜市场"), 20000);
        List<String> texts = AppRun.visibleTexts(main.getWindow().getDecorView());
        assertTrue("feed not on screen: " + texts, shown);
    }
}
