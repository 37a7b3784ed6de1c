/*
 * Checks the offline article cache kept in the greenDAO store. Launching the app starts a caching
 * service; its intent is captured and run by hand, after which the stored articles must have
 * titles and content. A relaunch with Constant.HASINTENTNET off must then show a cached title in
 * the recommend list. A second test seeds two entries on either side of the 30-day limit, runs the
 * deletion service and expects only the newer entry to remain. started() drains the application's
 * queue of started services until the wanted one appears.
 */
package cn.raltetix.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.MainActivity_;
import cn.raltetix.app.constant.Constant;
import cn.raltetix.app.greenDao.ArtInfo;
import cn.raltetix.app.greenDao.GreenDaoUtils_;
import cn.raltetix.app.service.ArtCacheDelectServices_;
import cn.raltetix.app.service.ArtCacheServices_;
import com.mellalor.myrecycleview.listview.MyRecycleView;

/** The offline article cache: the feed fills it, reads it back without a network; old entries expire. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ArtCacheTest {

    @Test
    public void theFeedCachesItsArticlesAndShowsThemAgainWithoutANetwork() throws Exception {
        Activity main = AppRun.launch();
        // Robolectric only records the service start; building the service with that intent and
        // calling handleIntent runs its work synchronously inside the test.
        Intent cache = started(ArtCacheServices_.class.getName());
        Robolectric.buildIntentService(ArtCacheServices_.class, cache).create().handleIntent();
        List<String> titles = new ArrayList<>();
        for (ArtInfo a : GreenDaoUtils_.getInstance_(main).getAllDateList()) {
            titles.add(a.getArt_title());
            assertTrue(a.getArt_title(), a.getArt_content().length() > 0);
        }
        assertTrue(titles.toString(), titles.contains("河边散步") && titles.contains("老街的书店"));

        // HASINTENTNET is a static flag, so it is restored in finally; left false, later tests in
        // the same process would see no network.
        Constant.HASINTENTNET = false;
        try {
            Activity offline = AppRun.start(new Intent(main, MainActivity_.class));
            // The cached rows come in the order of the second each was stored in, so the list is scrolled to the title.
            AppRun.scrollTo(offline, ((MyRecycleView) offline.findViewById(R.id.rv_recommend)).rvRv, "河边散步", 10000);
        } finally {
            Constant.HASINTENTNET = true;
        }
    }

    @Test
    public void cachedArticlesOlderThan30DaysAreRemovedAtStart() throws Exception {
        Application app = AppRun.prepare();
        // Add times are in seconds.
        long now = System.currentTimeMillis() / 1000;
        // With now = 1,700,000,000, entry 1 gets 1,697,321,600 (31 days back, past the limit) and
        // entry 2 gets 1,697,494,400 (29 days back, within it).
        GreenDaoUtils_.getInstance_(app).addArtInfo(cached("1", now - 31 * 24 * 3600L));
        GreenDaoUtils_.getInstance_(app).addArtInfo(cached("2", now - 29 * 24 * 3600L));
        // Launching lets the app start the deletion service, which started() then picks up.
        AppRun.launch();
        Robolectric.buildIntentService(ArtCacheDelectServices_.class, started(ArtCacheDelectServices_.class.getName())).create().handleIntent();
        List<ArtInfo> left = GreenDaoUtils_.getInstance_(app).getAllDateList();
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getArt_id());
    }

    /**
     * Builds a minimal cached entry in which art_time and add_time carry the same value in
     * seconds.
     */
    private static ArtInfo cached(String id, long addTime) {
        ArtInfo a = new ArtInfo();
        a.setArt_id(id);
        a.setArt_title("t" + id);
        a.setArt_time(String.valueOf(addTime));
        a.setAdd_time(addTime);
        a.setMediaLoackType("2");
        a.setMediaLoackUrl("");
        return a;
    }

    /** The intent of the service the app started (waiting for it), the others passed over. */
    private static Intent started(String service) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store what it finds, since locals captured by a
        // lambda must be effectively final.
        Intent[] hit = new Intent[1];
        AppRun.idleUntil(() -> {
            // getNextStartedService removes each intent it returns, so services ahead of the
            // wanted one are passed over for good, and the loop stops as soon as hit[0] is set.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null && hit[0] == null; i = shadowOf(app).getNextStartedService()) {
                if (i.getComponent() != null && service.equals(i.getComponent().getClassName())) {
                    hit[0] = i;
                }
            }
            return hit[0] != null;
        }, 20000);
        // The wait's own result is ignored, and this assertion names the service that never
        // started.
        assertNotNull(service + " not started", hit[0]);
        return hit[0];
    }
}
