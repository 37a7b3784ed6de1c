/*
 * Shows the player screen for the audio item held in the application's shared MediaInfo. It fills
 * the titles and cover from that object, mirrors its play state on the control button, and follows
 * progress through AudioObserver notifications. Play/pause, seek and collect actions go out as
 * AudioEvent and CollectEvent posts on the default EventBus, and the edited MediaInfo is written
 * back to the application, so that shared object is the state this screen and other listeners have
 * in common. Article and collect requests run off the main thread, and getDate handles their
 * results by request id. Leaving through back or home returns isRun to the caller.
 */
package cn.raltetix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.event.CollectEvent;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.result.ArticleResult;
import cn.raltetix.app.net.result.BaseResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.observer.SignObserver;
import cn.raltetix.app.utils.SPUtils;
import cn.raltetix.app.view.MyUmShareView;
import cn.raltetix.app.view.Toasty;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mellalor.qiniuplayersdk.view.QnPlayerView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 语音播放页控制
 *
 */
@EActivity(R.layout.activity_audio)
public class AudioActivity extends BaseActivity implements Observer, SeekBar.OnSeekBarChangeListener {

    @ViewById
    SimpleDraweeView ivBg;
    @ViewById
    SeekBar sbTime;
    @ViewById
    TextView tvStartTime;
    @ViewById
    TextView tvEndTime;
    @ViewById
    RelativeLayout rlRl;
    @ViewById
    ImageView ivShare;
    @ViewById
    ImageView ivControl;
    @ViewById
    ImageView ivCollect;
    @ViewById
    QnPlayerView qvQv;
    @ViewById(R.id.tv_song_name)
    TextView tvSongName;
    @ViewById(R.id.tv_singer_name)
    TextView tvSingerName;
    @ViewById(R.id.activity_audio)
    LinearLayout drawerLayout;
    @ViewById(R.id.button_back)
    ImageView back;
    @ViewById(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Local copy of the application's shared MediaInfo. ivControl and type-3 updates replace it,
     * and onDestroy writes it back.
     */
    private MediaInfo mInfo;
    private MyUmShareView myUmShareView;
    private BaseResult mBaseResult;
    private ArticleResult mResult;
    /**
     * Last seek bar position seen by onProgressChanged, sent as the seek target when the touch
     * ends.
     */
    private long seekTo;
    /**
     * Numeric article id parsed from the MediaInfo's string id, used for the article request and
     * for CollectEvent posts.
     */
    private int mId;
    private boolean isCollect;
    /**
     * True while the control button shows the start icon; finishActivity returns it to the caller.
     */
    private boolean isRun;

    @Override
    void afterViews() {
        // The shared MediaInfo must be set before this screen opens, because a null value fails on
        // the first getter below.
        mInfo = mainApp.getMediaInfo();

        tvToolbarTitle.setText(mInfo.getTitle());
        ivBg.setImageURI(mInfo.getImageUrl());
        tvSongName.setText(mInfo.getTitle());
        tvSingerName.setText(mInfo.getSubTitle());
        // Integer.parseInt throws NumberFormatException when the article id is not a plain decimal
        // number, which stops setup here.
        mId = Integer.parseInt(mInfo.getArtId());
        myUmShareView = new MyUmShareView(this);
        // initAudio registers for progress updates and calls finish when the type is -1, but
        // getArticle below is still started in that case.
        initAudio();

        getArticle();
    }

    @Click(R.id.button_back)
    void onClickBack() {
        finish();
    }

    @Override
    protected void nightMode() {
        drawerLayout.setBackgroundColor(NightPattern.BLACK_BG);
        ivShare.setImageResource(R.drawable.ic_daysign_share_9a9a9a);
        tvStartTime.setTextColor(NightPattern.BG_9A9A9A);
        tvEndTime.setTextColor(NightPattern.BG_9A9A9A);
        tvSongName.setTextColor(NightPattern.BG_9A9A9A);
        tvSingerName.setTextColor(NightPattern.BG_7A7A7A);
        back.setImageResource(R.drawable.ic_back_9a9a9a);
        tvToolbarTitle.setTextColor(NightPattern.BG_9A9A9A);
        mToolbar.setBackgroundColor(NightPattern.BLACK_BG);
        try {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and
            // both need API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(NightPattern.BLACK_BG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lightMode() {
        drawerLayout.setBackgroundColor(NightPattern.WHITE_BG);
        ivShare.setImageResource(R.drawable.ic_daysign_share);
        tvStartTime.setTextColor(NightPattern.BG_404146);
        tvEndTime.setTextColor(NightPattern.BG_404146);
        tvSongName.setTextColor(NightPattern.BG_404146);
        tvSingerName.setTextColor(NightPattern.BG_8B8687);
        back.setImageResource(R.drawable.ic_back_black);
        tvToolbarTitle.setTextColor(NightPattern.BG_404146);
        // Light mode leaves the toolbar transparent, unlike the black toolbar in night mode.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The status bar turns white to match, behind the same API 21 guard as nightMode.
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Background
    void getArticle() {
        // Blocking request, run on a worker because the subclass override schedules it there. Code
        // 0 marks the result for getDate.
        mResult = netHandler.getArticles(mId, mainApp.getUserIdString());
        setNet(mResult, 0, null, null);
    }

    private void initAudio() {
        // Registering first lets the shared observer push position updates while this screen
        // exists; onDestroy removes the registration.
        AudioObserver.getAudioObserver().addObserver(this);
        // Types 0 and 3 show the stop icon and clear isRun, and types 1 and 2 show the start icon
        // and set isRun. Any type other than these and -1 keeps the icon from the layout, and
        // isRun stays false.
        if (mInfo.getType() == 0 ||
                mInfo.getType() == 3) {
            ivControl.setImageResource(R.drawable.icon_media_stop);
            isRun = false;
        } else if (mInfo.getType() == 1 ||
                mInfo.getType() == 2) {
            ivControl.setImageResource(R.drawable.icon_media_start);
            isRun = true;
        } else if (mInfo.getType() == -1) {
            // Type -1 closes the screen with a failure toast instead of showing a player.
            Toasty.fail(this, "播放异常", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Calling update directly with a null observable fills the time labels and seek bar from
        // the current info at once, without waiting for the first notification.
        update(null, mInfo);
        // Attaching the listener after the first setProgress keeps that call from changing seekTo
        // and the start label through onProgressChanged.
        sbTime.setOnSeekBarChangeListener(this);
    }

    @Background
    void setCollect() {
        // The server message, checked in setCollectSet, decides whether the icon ends up collected
        // or not; code 3 routes the result there.
        mBaseResult = netHandler.postCollectArticle(mInfo.getArtId());
        setNet(mBaseResult, 3, null, null);
    }

    @Override
    void getDate(int id) {
        // Id 3 is the code setCollect passes to setNet, and 0 is the code getArticle passes; other
        // ids are ignored.
        if (id == 3) {
            setCollectSet();
        } else if (id == 0) {
            // A missing response or payload leaves the collect icon as laid out.
            if (mResult == null ||
                    mResult.getResult() == null) return;
            String collected = mResult.getResult().getCollected();
            if (TextUtils.isEmpty(collected)) return;
            // Only the exact string "1" counts as collected, and every other non-empty value shows
            // the not-collected icon. Each branch uses the grey icon variant when the stored night
            // flag is true.
            if (collected.equals("1")) {
                if (ivCollect != null) {
                    if (!SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false))
                        ivCollect.setImageResource(R.drawable.ic_colleted);
                    else {
                        ivCollect.setImageResource(R.drawable.ic_colleted_9a9a9a);
                    }
                }
            } else {
                if (ivCollect != null) {
                    if (!SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false))
                        ivCollect.setImageResource(R.drawable.ic_no_collect);
                    else {
                        ivCollect.setImageResource(R.drawable.ic_no_collect_9a9a9a);
                    }
                }
            }
        }
    }

    /**
     * Decides by the exact success message text. A match shows the collected icon, posts
     * CollectEvent(1, mId) and toasts success. Any other non-empty message shows the not-collected
     * icon and posts CollectEvent(0, mId). A null result or empty message changes nothing.
     */
    private void setCollectSet() {
        if (mBaseResult == null) return;
        String msg = mBaseResult.getMessage();
        if (TextUtils.isEmpty(msg)) return;
        if (msg.equals("收藏文章信息成功")) {
            if (ivCollect != null) {
                if (!SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false))
                    ivCollect.setImageResource(R.drawable.ic_colleted);
                else {
                    ivCollect.setImageResource(R.drawable.ic_colleted_9a9a9a);
                }
            }
            EventBus.getDefault().post(new CollectEvent(1, mId));
            Toasty.success(this, getString(R.string.str_collect_success), Toast.LENGTH_SHORT).show();
        } else {
            if (ivCollect != null) {
                if (!SPUtils.getBoolean(this, NightPattern.NIGHT_FLAG, false))
                    ivCollect.setImageResource(R.drawable.ic_no_collect);
                else {
                    ivCollect.setImageResource(R.drawable.ic_no_collect_9a9a9a);
                }
            }
            EventBus.getDefault().post(new CollectEvent(0, mId));
            Toasty.success(this, getString(R.string.str_cancel_success), Toast.LENGTH_SHORT).show();
        }
    }

    @Click
    void ivShare() {
        // Without an article id there is nothing to link to, so the share sheet is not shown.
        if (utils.isNull(mInfo.getArtId())) return;
        // The share link is the article id appended to a fixed share path, sent with the title,
        // subtitle and cover image.
        myUmShareView.setShareContent(mInfo.getTitle(), mInfo.getSubTitle(), "http://app.example/share/article/" + mInfo.getArtId(), mInfo.getImageUrl());
        myUmShareView.setShow(R.layout.activity_audio);
    }

    @Click
    void ivCollect() {
        if (utils.isNull(mInfo.getArtId())) return;
        if (!mainApp.isLogin()) {
            // When not logged in, opens the login screen for result with TO_LOGIN instead of
            // sending the collect request.
            Login3Activity_.intent(this).startForResult(code.TO_LOGIN);
        } else {
            setCollect();
        }
    }

    @Click
    void ivControl() {
        // Re-reads the shared MediaInfo so the toggle acts on the current state rather than the
        // copy taken when the screen opened.
        mInfo = mainApp.getMediaInfo();
        if (utils.isNull(mInfo.getArtId())) return;
        // Transitions are: -1 or 3 become 1, 0 becomes 2, and 1 or 2 become 0. For example, type 0
        // becomes 2 with the start icon and isRun true. Other types are left unchanged but are
        // still posted and stored.
        if (mInfo.getType() == -1 ||
                mInfo.getType() == 3) {
            mInfo.setType(1);
            isRun = true;
            ivControl.setImageResource(R.drawable.icon_media_start);
        } else if (mInfo.getType() == 0) {
            mInfo.setType(2);
            isRun = true;
            ivControl.setImageResource(R.drawable.icon_media_start);
        } else if (mInfo.getType() == 1 ||
                mInfo.getType() == 2) {
            mInfo.setType(0);
            isRun = false;
            ivControl.setImageResource(R.drawable.icon_media_stop);
        }
        // Posts the event and stores the info back, so listeners and later readers of the
        // application's MediaInfo see the same type.
        EventBus.getDefault().post(new AudioEvent(mInfo));
        mainApp.setMediaInfo(mInfo);
    }

    @Override
    protected void onDestroy() {
        // Writes back the last local info, which may be a type-3 object taken from update.
        if (mInfo != null)
            mainApp.setMediaInfo(mInfo);
        // Removes this screen from the shared observer so later progress notifications no longer
        // reach its views.
        AudioObserver.getAudioObserver().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        // SignObserver notifications are skipped. Every other caller must pass a MediaInfo, or the
        // cast below fails.
        if (observable instanceof SignObserver) return;
        // This local variable shadows the field, so only the type-3 branch replaces the stored
        // info.
        MediaInfo mInfo = (MediaInfo) o;
        tvStartTime.setText(mInfo.getStartTime());
        tvEndTime.setText(mInfo.getEndTime());
        // Both values are narrowed to int for the seek bar.
        sbTime.setMax((int) mInfo.getSeekBarMax());
        sbTime.setProgress((int) mInfo.getSeekBarNow());
        // Type 3 switches the button to the stop icon and clears isRun without any click.
        if (mInfo.getType() == 3) {
            this.mInfo = mInfo;
            ivControl.setImageResource(R.drawable.icon_media_stop);
            isRun = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for update's setProgress calls alike, so the start label shows
        // generateTime of the bar position.
        seekTo = progress;
        tvStartTime.setText(generateTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the release posts the seek, with the seek flag set, so a drag sends one AudioEvent
        // instead of one per step.
        mInfo.setSeekTo(seekTo);
        mInfo.setSeekbarScrell(true);
        EventBus.getDefault().post(new AudioEvent(mInfo));
    }

    /**
     * Treats the value as milliseconds. For example, 3725000 gives 3725 s and is shown as
     * 01:02:05, while 65000 gives 01:05 because the hour field is dropped when zero. Locale.US
     * keeps ASCII digits.
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String
                .format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //返回按钮事件
        if (id == android.R.id.home) {
            // The toolbar home button leaves the same way as back, returning isRun.
            finishActivity();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key sets the result before the default key handling runs.
            finishActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    //退出当前页面事件
    private void finishActivity() {
        Intent mIntent = new Intent();
        mIntent.putExtra("isRun", isRun);
        // setResult has to come before finish, or the caller does not receive BACK_AUDIO_SHOW and
        // the isRun extra.
        setResult(code.BACK_AUDIO_SHOW, mIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享返回事件回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
