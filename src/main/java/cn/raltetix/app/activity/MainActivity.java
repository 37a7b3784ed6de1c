/*
 * Hosts the four bottom tabs and the one background audio player used across the app. Tab clicks
 * go through setTab, which builds each fragment the first time it is shown and after that only
 * hides and shows it. AudioEvent messages from EventBus drive startAudio and the MediaPlayer
 * callbacks. A one-second Runnable copies position, duration and buffer percent into the current
 * MediaInfo and passes it to both audio observers. When the activity is opened with the update
 * extra, a background version check ends in getDate(0), which queues the APK download.
 */
package cn.raltetix.app.activity;

import android.app.DownloadManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.raltetix.app.R;
import cn.raltetix.app.constant.NightPattern;
import cn.raltetix.app.event.AudioEvent;
import cn.raltetix.app.fragment.DiscoveryFragment_;
import cn.raltetix.app.fragment.MessageFragment_;
import cn.raltetix.app.fragment.MyFragment_;
import cn.raltetix.app.fragment.RecommendMainPageFragment_;
import cn.raltetix.app.model.MediaInfo;
import cn.raltetix.app.net.NetHandler;
import cn.raltetix.app.net.result.AppVersionResult;
import cn.raltetix.app.observer.AudioObserver;
import cn.raltetix.app.observer.AudioParentObserver;
import cn.raltetix.app.receiver.JPushReceiver;
import cn.raltetix.app.utils.TimeUtils;
import cn.raltetix.app.view.Toasty;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面: 推荐、发现、消息、我的四个标签, 以及后台音频播放
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements JPushReceiver.OnMainMessageCommentListener {

    //推送通知打开时是否检查更新
    @Extra("update")
    boolean update;

    @Bean
    TimeUtils timeUtils;

    @ViewById
    RadioGroup rgTab;
    @ViewById
    ImageView ivMessageDot;

    /**
     * Indexed by tab: 0 recommend, 1 discovery, 2 message, 3 my. A slot stays null until setTab
     * first shows that tab.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab has been shown yet, so the first setTab call has nothing to hide.
     */
    private int current = -1;

    //是否显示每日一签
    private boolean signFlag;
    //是否有未读评论推送
    private boolean messageBlackFlag;

    private RecommendFragmentListener mRecommendFragmentListener;
    private FragmentListener mFragmentListener;
    /**
     * Static, so it is set through the static setter without an instance and is not tied to one
     * MainActivity. onAudioFinish invokes it when a track ends or fails.
     */
    private static OnAudioFinishListener mOnAudioFinishListener;

    /**
     * Kept from checkVersion so that downloadApk, reached later through getDate(0), can read the
     * download URL.
     */
    private AppVersionResult vResult;

    /**
     * mPlayer, mInfo and prepared describe the single track being played. mInfo is the MediaInfo
     * object given to startAudio, and onEventMainThread compares it by identity. prepared stays
     * false until onPrepared and guards every call that needs a prepared player.
     */
    private MediaPlayer mPlayer;
    private MediaInfo mInfo;
    private boolean prepared;
    /**
     * Holds the last percentage from onBufferingUpdate. It is reset to 0 for each new track and
     * copied into MediaInfo by sendProgress.
     */
    private int bufferPercent;
    private Handler handler = new Handler();

    @Override
    void afterInject() {
        // The day sign card is shown on the first start of each day.
        Calendar c = Calendar.getInstance();
        // Packs the date into one int as year×10000 + month×100 + day. The month gets +1 because
        // Calendar.MONTH counts from 0, so month 3, day 7 adds 307. Any stored value other than
        // today's sets signFlag and stores today, so only the first start of a day sees the flag.
        int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        signFlag = sp.latest().get() != today;
        if (signFlag) {
            sp.latest().put(today);
        }
    }

    @Override
    void afterViews() {
        rocket();
        // Registers this activity so comment pushes reach onMainMessageCommentListener.
        JPushReceiver.setOnMainMessageCommentListener(this);
        // Registration must happen before any AudioEvent can reach onEventMainThread. It is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        // rgTab.check only marks the button and does not run the @Click handler, so tab 0 is shown
        // through setTab directly.
        rgTab.check(R.id.rb_recommend);
        setTab(0);
        if (update) {
            checkVersion();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The progress loop is stopped before the release so that the Runnable cannot call into a
        // released player.
        handler.removeCallbacks(progress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void nightMode() {
        rgTab.setBackgroundColor(NightPattern.BLACK_BG);
        statusBarUtil.setStatusBarColor(this, NightPattern.BLACK_BG);
    }

    @Override
    protected void lightMode() {
        rgTab.setBackgroundColor(NightPattern.WHITE_BG);
        statusBarUtil.setStatusBarColor(this, Color.WHITE);
    }

    /******************************************标签*******************************************************/

    @Click(R.id.rb_recommend)
    void rbRecommend() {
        // 再次点击推荐: 回到顶部并刷新
        if (current == 0 && mRecommendFragmentListener != null) {
            mRecommendFragmentListener.recommendFragmentListener();
        }
        // current is tested before setTab because setTab changes it. On a repeat tap, setTab
        // returns at once.
        setTab(0);
    }

    @Click(R.id.rb_discovery)
    void rbDiscovery() {
        // 再次点击发现: 回到顶部
        if (current == 1 && mFragmentListener != null) {
            mFragmentListener.fragmentListener();
        }
        setTab(1);
    }

    @Click(R.id.rb_message)
    void rbMessage() {
        // Opening the message tab clears the red dot. onMainMessageCommentListener shows the dot
        // only while another tab is current.
        ivMessageDot.setVisibility(View.GONE);
        setTab(2);
    }

    @Click(R.id.rb_my)
    void rbMy() {
        setTab(3);
    }

    /**
     * Hides the previous tab, then either adds the fragment on first use or shows the kept one,
     * all in one transaction. A repeated index returns before any transaction starts. Index 3, and
     * any other value, falls to the default case and builds MyFragment_.
     */
    private void setTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[index] = RecommendMainPageFragment_.builder().build();
                    break;
                case 1:
                    fragments[index] = DiscoveryFragment_.builder().build();
                    break;
                case 2:
                    fragments[index] = MessageFragment_.builder().build();
                    break;
                default:
                    fragments[index] = MyFragment_.builder().build();
                    break;
            }
            ft.add(R.id.fl_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved. The cost is that this change is not kept in that saved state.
        ft.commitAllowingStateLoss();
        current = index;
    }

    @Override
    public void onMainMessageCommentListener() {
        // Fragments read the flag through isMessageBlackFlag. The dot is skipped when the message
        // tab is already in view.
        messageBlackFlag = true;
        if (current != 2) {
            ivMessageDot.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public boolean isMessageBlackFlag() {
        return messageBlackFlag;
    }

    public NetHandler getNetHandler() {
        return netHandler;
    }

    public TimeUtils getTimeUtils() {
        return timeUtils;
    }

    public void setRecommendFragmentListener(RecommendFragmentListener listener) {
        mRecommendFragmentListener = listener;
    }

    public void setFragmentListener(FragmentListener listener) {
        mFragmentListener = listener;
    }

    public static void setOnAudioFinishListener(OnAudioFinishListener listener) {
        mOnAudioFinishListener = listener;
    }

    public interface RecommendFragmentListener {
        void recommendFragmentListener();
    }

    public interface FragmentListener {
        void fragmentListener();
    }

    public interface OnAudioFinishListener {
        void onAudioFinishListener();
    }

    /******************************************更新*******************************************************/

    @Background
    void checkVersion() {
        // Runs on a background thread. Type 0 is the value getDate checks before starting the
        // download.
        vResult = netHandler.getAppVersionCheck();
        setNet(vResult, 0, null, null);
    }

    @Override
    void getDate(int type) {
        if (type == 0) {
            downloadApk();
        }
    }

    /**
     * 下载新版本, 下载完成后由DownLoadBroadcastReceiver安装
     */
    private void downloadApk() {
        // Returns without a message when the check gave no result or no URL.
        if (vResult == null || vResult.getResult() == null || utils.isNull(vResult.getResult().getUrl())) {
            return;
        }
        String url = vResult.getResult().getUrl();
        mainApp.setVersionUrl(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved as update.apk under the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long downloadId = dm.enqueue(request);
        // The enqueue id is stored under key plato in the downloadplato preferences, so the
        // finished download can be matched to it later.
        getSharedPreferences("downloadplato", 0).edit().putLong("plato", downloadId).apply();
        Toasty.success(this, "正在下载新版本", Toast.LENGTH_SHORT).show();
    }

    /******************************************音频*******************************************************/

    /**
     * 音频控制: 1 从头播放, 2 继续, 0 暂停; 拖动进度条时跳转
     */
    public void onEventMainThread(AudioEvent event) {
        MediaInfo info = event.getInfo();
        if (info == null || utils.isNull(info.getArtId())) {
            return;
        }
        // Seek events are handled first and never change the play state. The flag is cleared on
        // the object itself, so a later event carrying the same MediaInfo is read as play or
        // pause. The seek applies only when the event carries the very object being played and the
        // player is prepared.
        if (info.isSeekbarScrell()) {
            info.setSeekbarScrell(false);
            if (mPlayer != null && prepared && info == mInfo) {
                mPlayer.seekTo((int) info.getSeekTo());
                sendProgress();
            }
            return;
        }
        // Type 1 always restarts from the beginning, even for the same track.
        if (info.getType() == 1) {
            startAudio(info);
        } else if (info.getType() == 2) {
            // Type 2 resumes only when the track is the same and prepared. A different MediaInfo
            // starts fresh. The same MediaInfo that is still preparing is left to onPrepared,
            // which starts it because its type is 2.
            if (mPlayer == null || info != mInfo) {
                startAudio(info);
            } else if (prepared) {
                mPlayer.start();
                handler.removeCallbacks(progress);
                handler.post(progress);
            }
        } else if (info.getType() == 0) {
            // Type 0 pauses if the player is playing, stops the loop, and sends one last update so
            // observers show the paused position.
            if (mPlayer != null && prepared && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            handler.removeCallbacks(progress);
            sendProgress();
        }
        mainApp.setMediaInfo(info);
        needShowAudio = true;
        // isStartAudio is true only for types 1 and 2. A type that startAudio's catch block set to
        // 0 therefore counts as not started.
        isStartAudio = info.getType() == 1 || info.getType() == 2;
        setAudioTitleView();
    }

    /**
     * Replaces any current player with a new one for info and prepares it asynchronously; playback
     * begins in onPrepared. The old player is released and the loop is stopped first, so no tick
     * refers to the old player.
     */
    private void startAudio(MediaInfo info) {
        handler.removeCallbacks(progress);
        if (mPlayer != null) {
            mPlayer.release();
        }
        mInfo = info;
        mInfo.setShow(true);
        prepared = false;
        bufferPercent = 0;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A pause that came while preparing keeps the player paused.
                if (mInfo.getType() == 1 || mInfo.getType() == 2) {
                    mp.start();
                    handler.post(progress);
                } else {
                    sendProgress();
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onAudioFinish();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toasty.fail(MainActivity.this, "播放异常", Toast.LENGTH_SHORT).show();
                onAudioFinish();
                // Returning true tells MediaPlayer the error is handled, so OnCompletionListener
                // is not also called and onAudioFinish runs only once.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(info.getMediaUrl());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            utils.debug("audio", e.toString());
            Toasty.fail(this, "播放异常", Toast.LENGTH_SHORT).show();
            info.setType(0);
        }
    }

    /**
     * 播放结束: 通知所有界面并隐藏音频按钮
     */
    private void onAudioFinish() {
        handler.removeCallbacks(progress);
        if (mInfo == null) {
            return;
        }
        // A final progress update goes out before the type is set to 3. Type 3 marks the track as
        // finished for the observers, the static listener and mainApp.
        sendProgress();
        mInfo.setType(3);
        AudioObserver.getAudioObserver().setMessage(mInfo);
        AudioParentObserver.getAudioParentObserver().setMessage(mInfo);
        if (mOnAudioFinishListener != null) {
            mOnAudioFinishListener.onAudioFinishListener();
        }
        mainApp.setMediaInfo(mInfo);
        isStartAudio = false;
        setAudioTitleView();
    }

    /**
     * Sends progress, then posts itself again every 1000 ms while the player is playing. Once
     * paused, finished or unprepared it simply stops. Callers call removeCallbacks before post so
     * that two loops never run at once.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            sendProgress();
            if (mPlayer != null && prepared && mPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 把播放进度写入MediaInfo并通知观察者
     */
    private void sendProgress() {
        // Nothing is sent before preparation, because position and duration are not valid until
        // then.
        if (mPlayer == null || mInfo == null || !prepared) {
            return;
        }
        long now = mPlayer.getCurrentPosition();
        long max = mPlayer.getDuration();
        mInfo.setNowTime(now);
        mInfo.setMaxTime(max);
        mInfo.setSeekBarNow(now);
        mInfo.setSeekBarMax(max);
        mInfo.setStartTime(generateTime(now));
        mInfo.setEndTime(generateTime(max));
        mInfo.setMediaCache(bufferPercent);
        mInfo.setShow(true);
        AudioObserver.getAudioObserver().setMessage(mInfo);
        AudioParentObserver.getAudioParentObserver().setMessage(mInfo);
    }

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss once an hour is reached; leftover milliseconds
     * are dropped. For example, 65000 gives "01:05", and 3725000 gives 3725 s, which is
     * "01:02:05".
     */
    public String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
