/*
 * Tests PersonalCenterActivity as opened by its static startOtherUser starter. opening() prepares
 * the app, sets up AboutActivity_ as the caller, and lets the starter start its intent. It then
 * builds and sets up whatever activity class that intent names, and returns the controller so a
 * test can recreate the activity. An empty id opens the signed-in user's own centre, and "1" opens
 * user 1's centre. Tests cover the header and collections, a new cover from the camera, writing a
 * letter, a camera result after recreation, and the block state after more collections load.
 */
package cn.raltetix.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.mellalor.myrecycleview.listview.MyRecycleView;

import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AboutActivity_;
import cn.raltetix.app.activity.PersonalCenterActivity;
import cn.raltetix.app.net.NetHandler_;
import cn.raltetix.app.sp.UserSp_;

/** The personal centre: opened through its static starter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalCenterTest {

    /** The centre as its static starter opens it from a screen (here the About screen). */
    private static Activity centre(String userId) throws Exception {
        return opening(userId).get();
    }

    private static ActivityController<? extends Activity> opening(String userId) throws Exception {
        AppRun.prepare();
        Activity from = Robolectric.setupActivity(AboutActivity_.class);
        // The starter only starts an intent, so it is read back from the caller's shadow rather
        // than a screen.
        PersonalCenterActivity.startOtherUser(from, userId);
        Intent open = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, so the test builds whichever class the
        // starter picked.
        return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
    }

    @Test
    public void ownCentreShowsHeaderAndCollectionsAndTakesANewCoverFromTheCamera() throws Exception {
        AppRun.signIn("13800000001");
        // With an empty id the centre is the signed-in user's own, and its header is part of the
        // collection list.
        Activity centre = centre("");
        MyRecycleView list = centre.findViewById(R.id.mv_collect);
        assertTrue(Screens.shows(list, "海边的一分钟"));
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.contains("林间读者") && texts.contains("我的收藏") && texts.contains("每天读一点"));
        String before = new UserSp_(centre).userBackground().get();

        list.findViewById(R.id.dv_bg).performClick();
        Intent camera = Screens.tapOpens(centre, ShadowDialog.getLatestDialog().findViewById(R.id.takephoto));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result is an empty intent; the centre then opens the crop.
        Screens.answer(centre, camera, new Intent());
        Intent crop = Screens.opened(centre);
        Screens.answer(centre, crop, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(Screens.toasted("设置成功"));
        String after = new UserSp_(centre).userBackground().get();
        assertNotEquals(before, after);
        assertTrue(after, after.startsWith("http://server.example/upload/"));
        // The image updates after the upload returns, so the test polls until the view shows the
        // new URL.
        assertTrue(AppRun.idleUntil(() -> after.equals(Screens.imageOf(list.findViewById(R.id.dv_bg))), 5000));
    }

    @Test
    public void anotherUsersCentreSendsALetterToThem() throws Exception {
        AppRun.signIn("13800000003");
        // User 3 views user 1's centre, so the header reads as another user's collections.
        Activity centre = centre("1");
        MyRecycleView list = centre.findViewById(R.id.mv_collect);
        assertTrue(Screens.shows(list, "他的收藏"));
        assertTrue(Screens.texts(list).contains("林间读者"));
        Intent chat = Screens.tapOpens(centre, list.findViewById(R.id.tv_write));
        assertEquals("ChatActivity_", AppRun.target(chat));
        // The chat screen gets user 1's id as the peer.
        assertEquals("1", chat.getStringExtra(LCIMConstants.PEER_ID));
        // The blacklist entry shows only on another user's centre.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_blacklist).getVisibility());
    }

    @Test
    public void aPhotoTakenWhileTheCentreWasRecreatedStillGoesToTheCrop() throws Exception {
        AppRun.signIn("13800000001");
        ActivityController<? extends Activity> controller = opening("");
        Activity centre = controller.get();
        MyRecycleView list = centre.findViewById(R.id.mv_collect);
        assertTrue(Screens.shows(list, "海边的一分钟"));
        list.findViewById(R.id.dv_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // recreate returns a new instance, and the result is delivered to it with the request code
        // the old instance used.
        Activity again = controller.recreate().get(); // the system recreates the centre while the camera is in front
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("com.android.camera.action.CROP", Screens.opened(again).getAction());
    }

    @Test
    public void aUserIBlockedStillShowsAsBlockedAfterMoreOfTheirCollectionsLoad() throws Exception {
        AppRun.signIn("13800000003");
        // User 3 blocks user 1 through NetHandler before the centre opens, so the centre loads
        // already blocked.
        NetHandler_.getInstance_(MyApplication.getInstance()).postAddOrCancelBlack("1");
        Activity centre = centre("1");
        MyRecycleView list = centre.findViewById(R.id.mv_collect);
        assertTrue(Screens.shows(list, "他的收藏"));
        AppRun.find(list, "上拉加载更多").performClick(); // the list asks for their next page of collections
        // The next page is empty, so the list reports there is no more data.
        assertTrue(Screens.toasted("没有更多数据"));

        list.findViewById(R.id.ll_blacklist).performClick();
        AppRun.waitFor("no sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist) != null);
        // The sheet offers to lift the block, so the block state survived loading another page.
        assertEquals("取消黑名单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist)).getText().toString());
    }
}
