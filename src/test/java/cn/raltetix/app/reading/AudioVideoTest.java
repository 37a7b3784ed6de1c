/*
 * Checks audio and video playback using Robolectric's shadow MediaPlayer and shadow network. media
 * fetches an article's media URL through NetHandler_ and registers it with ShadowMediaPlayer as a
 * one-minute source. wifi sets the active network to wifi or to LTE mobile data, and player reads
 * MainActivity's mPlayer field so playback state can be checked directly. The cases cover
 * background audio started from the home feed and controlled from the audio screen, video in the
 * reader with pause, seek and full screen, and the question asked before playing on mobile data.
 */
package cn.raltetix.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import android.support.v7.widget.RecyclerView;

import com.mellalor.myrecycleview.listview.MyRecycleView;
import com.mellalor.qiniuplayersdk.view.OnPlayerTwoView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import cn.raltetix.app.AppRun;
import cn.raltetix.app.MyApplication;
import cn.raltetix.app.R;
import cn.raltetix.app.activity.AudioActivity_;
import cn.raltetix.app.activity.CommendDetailsActivity_;
import cn.raltetix.app.net.NetHandler_;

/** Audio in MainActivity's background player with its audio screen, and video in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AudioVideoTest {

    @Before
    public void fresh() throws Exception {
        // Each test starts from a freshly prepared app.
        AppRun.prepare();
    }

    @Test
    public void listPlayTapPlaysInTheBackgroundAndTheIndicatorOpensTheAudioScreen() throws Exception {
        // Wifi is set before launch so the play tap plays at once, without the mobile-data
        // question.
        wifi(true);
        String url = media(10);
        Activity main = AppRun.launch();
        View root = main.getWindow().getDecorView();
        RecyclerView feed = ((MyRecycleView) root.findViewById(R.id.rv_recommend)).rvRv;
        // Scrolls the feed 200 px on each poll until the target row is bound, since it may sit
        // below the first screen. On timeout the assertion message lists the visible texts.
        assertTrue(AppRun.visibleTexts(root).toString(), AppRun.idleUntil(() -> {
            feed.scrollBy(0, 200);
            return AppRun.find(root, "一封旧信") != null;
        }, 20000));
        View row = AppRun.find(root, "一封旧信");
        // Climbs from the title text to the first ancestor that holds the play control.
        while (row.findViewById(R.id.rl_control) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rl_control).performClick();
        // The player field may still be null when polling starts, so it is checked before
        // isPlaying.
        assertTrue(AppRun.idleUntil(() -> player(main) != null && player(main).isPlaying(), 10000));
        assertEquals(url, MyApplication.getInstance().getMediaInfo().getMediaUrl());
        View rocket = root.findViewById(R.id.iv_rocket);
        assertTrue(AppRun.idleUntil(() -> rocket.isShown(), 5000));

        rocket.performClick();
        AudioActivity_ audio = AppRun.start(shadowOf(main).getNextStartedActivity());
        assertEquals("一封旧信", Reading.text(audio, R.id.tv_song_name));
        assertEquals("周末电台", Reading.text(audio, R.id.tv_singer_name));
        // The end time reads 01:00 because media registered a duration of 60000 ms.
        assertTrue(AppRun.idleUntil(() -> "01:00".equals(Reading.text(audio, R.id.tv_end_time)), 5000));

        SeekBar sb = audio.findViewById(R.id.sb_time);
        // Sets the progress and then calls the stop-of-drag callback directly, as a finished drag
        // would, after which the player reports at least 30000 ms.
        sb.setProgress(30000);
        audioSeekListener(audio).onStopTrackingTouch(sb);
        AppRun.idleUntil(() -> false, 300);
        assertTrue(player(main).getCurrentPosition() >= 30000);
        // The same control pauses playback and then resumes it.
        audio.findViewById(R.id.iv_control).performClick();
        AppRun.idleUntil(() -> false, 300);
        assertFalse(player(main).isPlaying());
        audio.findViewById(R.id.iv_control).performClick();
        AppRun.idleUntil(() -> false, 300);
        assertTrue(player(main).isPlaying());

        audio.findViewById(R.id.iv_share).performClick();
        ((PopupWindow) AppRun.field(AppRun.field(audio, "myUmShareView"), "mPop")).getContentView().findViewById(R.id.rb_wx).performClick();
        AppRun.idleUntil(() -> ShareAction.getLastShare() != null, 3000);
        assertEquals("http://app.example/share/article/10", ((UMWeb) ShareAction.getLastShare().getMedia()).getUrl());

        // Firing the completion listener hides the indicator and sets the media info type to 3.
        shadowOf(player(main)).invokeCompletionListener();
        assertTrue(AppRun.idleUntil(() -> !rocket.isShown(), 5000));
        assertEquals(3, MyApplication.getInstance().getMediaInfo().getType());
    }

    @Test
    public void readerPlaysTheVideoPausesSeeksAndGoesFullScreen() throws Exception {
        wifi(true);
        CommendDetailsActivity_ reader = Reading.reader(3);
        OnPlayerTwoView qv = reader.findViewById(R.id.qv_qv);
        assertTrue(qv.isShown());
        PLVideoTextureView pv = qv.pvPv;
        // The video path equals the article's media URL, and the call also registers that URL's
        // one-minute duration.
        assertEquals(media(3), pv.getVideoPath());
        assertTrue(AppRun.idleUntil(pv::isPlaying, 5000));
        qv.findViewById(R.id.iv_control).performClick();
        assertFalse(pv.isPlaying());
        qv.findViewById(R.id.iv_control).performClick();
        assertTrue(pv.isPlaying());
        SeekBar sb = qv.findViewById(R.id.sb_sb);
        // Max is kept at 10000 or more, so the progress value of 5000 fits even when the reported
        // duration is shorter or zero.
        sb.setMax((int) Math.max(pv.getDuration(), 10000));
        // Replays a drag through the listener: start, a user change to 5000, then a programmatic
        // setProgress of 1000 before stop. The player ends at 5000, so the seek follows the value
        // reported during the drag and not the bar's final progress.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(sb).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(sb);
        drag.onProgressChanged(sb, 5000, true);
        sb.setProgress(1000);
        drag.onStopTrackingTouch(sb);
        assertEquals(5000, pv.getCurrentPosition());

        // Full screen switches the reader to landscape. Back returns it to portrait and leaves the
        // reader open.
        qv.findViewById(R.id.iv_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        reader.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
        assertFalse(reader.isFinishing());
    }

    /** Rule: on mobile data a play tap first asks; yes stores the choice and plays. */
    @Test
    public void mobileDataAsksBeforePlaying() throws Exception {
        wifi(false);
        media(5);
        CommendDetailsActivity_ reader = Reading.reader(5);
        reader.findViewById(R.id.ib_control_item).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Until the dialog is answered, the media info type stays -1.
        assertEquals(-1, MyApplication.getInstance().getMediaInfo().getType());
        Reading.confirm();
        // Confirming stores type 1 along with the article id "5".
        assertEquals(1, MyApplication.getInstance().getMediaInfo().getType());
        assertEquals("5", MyApplication.getInstance().getMediaInfo().getArtId());
    }

    /**
     * Sets only the active network, with subtype LTE for mobile data and 0 for wifi.
     */
    private static void wifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    /** The article's media address; the host's decoder is told it plays for one minute. */
    private static String media(int id) {
        // Fetches the article through NetHandler_ and takes its media address. It then registers
        // that address with ShadowMediaPlayer as 60000 ms long with no preparation delay.
        String url = NetHandler_.getInstance_(RuntimeEnvironment.getApplication()).getArticles(id, "").getResult().getArtMedia();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    private static MediaPlayer player(Activity main) {
        // Reads MainActivity's private player field through AppRun.field. It may be null before
        // anything has played.
        return (MediaPlayer) AppRun.field(main, "mPlayer");
    }

    private static SeekBar.OnSeekBarChangeListener audioSeekListener(AudioActivity_ a) {
        // Returns the listener that the audio screen installed on its sb_time bar.
        return shadowOf((SeekBar) a.findViewById(R.id.sb_time)).getOnSeekBarChangeListener();
    }
}
