/*
 * Covers two flows driven by system events. For connectivity, network sets the wifi and mobile
 * states on the shadow ConnectivityManager and sends CONNECTIVITY_ACTION. The test then reads the
 * app's two global online flags, the latest toast, and the values the receivers pass to
 * NetChangeObserver's observers. For the update, an opened notification of type -1 starts
 * MainActivity, whose update flow enqueues a DownloadManager request and keeps its id in shared
 * preferences. A completion broadcast for that id starts the package installer once the request is
 * marked successful. A broadcast for another id starts nothing.
 */
package cn.raltetix.app.chat;

import static cn.raltetix.app.AppRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellalor.myrecycleview.listview.Constants;
import com.mellalor.myrecycleview.listview.NetChangeObserver;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.jpush.android.api.JPushInterface;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.constant.Constant;

/** Network-change broadcasts and the app update (push -> MainActivity's update flow -> download -> install). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SystemEventsTest {

    /**
     * Sets both network types on every call, so the two booleans fully describe the state. The
     * broadcast is what the receivers react to, and the 200 ms idle lets them finish.
     */
    private static void network(Application app, boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.idleUntil(() -> false, 200);
    }

    /**
     * Builds a NetworkInfo whose detailed and coarse states agree, both connected or both
     * disconnected, with subtype 0 and available set to true.
     */
    private static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkChangesSetTheFlagsToastAndTellTheLists() throws Exception {
        Application app = AppRun.prepare();
        List<Object> types = new ArrayList<>();
        // Records every value passed to the observer, in order, so the sequence can be compared
        // below.
        Observer lists = (o, type) -> types.add(type);
        // The observer is added to a shared singleton, so the finally block must remove it;
        // otherwise later tests would keep appending to this list.
        NetChangeObserver.getNetChangeObserver().addObserver(lists);
        try {
            // Both networks down clears both online flags and toasts that the connection is lost.
            network(app, false, false);
            assertFalse(Constant.HASINTENTNET);
            assertFalse(Constants.HAVE_NET);
            assertEquals("网络连接已断开", Chat.toast());
            network(app, true, false);
            assertTrue(Constant.HASINTENTNET);
            assertTrue(Constants.HAVE_NET);
            assertEquals("WIFI网络已连接", Chat.toast());
            network(app, false, true); // already online: no new toast
            assertTrue(Constant.HASINTENTNET);
            assertEquals("WIFI网络已连接", Chat.toast());
            // Going offline first makes the mobile network count as a fresh connection, so its own
            // toast appears this time.
            network(app, false, false);
            network(app, false, true);
            assertTrue(Constant.HASINTENTNET);
            assertEquals("移动网络已连接", Chat.toast());
            // each receiver tells the lists: 2 offline, 1 wifi, 0 mobile
            assertArrayEquals(new Object[]{2, 2, 1, 1, 0, 0, 2, 2, 0, 0}, types.toArray());
            network(app, false, false);
            // With wifi and mobile both up, both flags are set; the toast is not checked here.
            network(app, true, true);
            assertTrue(Constant.HASINTENTNET);
            assertTrue(Constants.HAVE_NET);
        } finally {
            NetChangeObserver.getNetChangeObserver().deleteObserver(lists);
        }
    }

    @Test
    public void updatePushDownloadsThePackageAndItsCompletionStartsTheInstaller() throws Exception {
        Application app = AppRun.prepare();
        // Type -1 on an opened notification starts MainActivity with its update request, and that
        // intent is then started as a real activity.
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "", "{\"type\":-1}");
        AppRun.idleUntil(() -> false, 200);
        Activity main = AppRun.start(shadowOf(app).getNextStartedActivity());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        // Polls until exactly one download request has been enqueued.
        waitFor("download", () -> downloads.getRequestCount() == 1);
        // The download id is kept in the downloadplato preferences under the key plato. If nothing
        // is stored there, -1 comes back instead.
        long id = app.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        DownloadManager.Request request = downloads.getRequest(id);
        String url = shadowOf(request).getUri().toString();
        // The enqueued request points at the app's version URL.
        assertEquals(url, MyApplication.getInstance().getVersionUrl());
        try (InputStream in = new URL(url).openStream()) { // the package the download manager fetches
            assertEquals('P', in.read());
        }

        // An id one past the app's matches none of its requests. The same intent is reused further
        // down with the real id.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1);
        app.sendBroadcast(done); // another app's download: nothing happens
        AppRun.idleUntil(() -> false, 200);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The request is marked successful before the broadcast carrying its own id is sent.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRun.idleUntil(() -> false, 200);
        // The installer intent is a VIEW of the APK MIME type, and its data URI ends with the
        // download id.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(String.valueOf(install.getData()).endsWith("/" + id));
        // The activity started from the push is a MainActivity.
        assertTrue(main instanceof cn.raltetix.app.activity.MainActivity);
    }
}
