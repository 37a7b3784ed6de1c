/*
 * Drives a bottom control bar inside a view passed to the constructor, which binds the bar's views
 * and creates its countdown timer. Each show call flips the bar between shown and hidden. While
 * shown, the countdown refreshes the seek bar and time labels about every 800 ms, then hides the
 * bar when it runs out. Play clicks and seeks go through the MediaPlayerControl given to
 * setMediaPlayer, which getCurrentPosition, getDuration and getMediaCache also call without a null
 * check. The screen button hands a VideoPlayerInfo snapshot to the registered listener.
 */
package com.mellalor.qiniuplayersdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.mellalor.qiniuplayersdk.R;
import com.mellalor.qiniuplayersdk.model.VideoPlayerInfo;

import java.util.Locale;

public class MyMediaController implements IMediaController, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context mContext;
    private PLMediaPlayer plMediaPlayer;
    private CountDownTimer cTimer;
    /**
     * Length in milliseconds that the bar stays up after being shown; show() passes it on, and it
     * sets the countdown length.
     */
    private int timer = 3000;
    private View v;
    private LinearLayout llControll;
    private ImageView ivPlay;
    private ImageView ivScreen;
    private SeekBar sbSb;
    private TextView tvPlayTime;
    private TextView tvLongTime;
    private ImageView ivAudio;
    /**
     * Looked up by name among the framework drawables when the class loads; getIdentifier yields 0
     * when no such drawable exists.
     */
    private static final int IC_MEDIA_PAUSE_ID = Resources.getSystem().getIdentifier("ic_media_pause", "drawable", "android");
    private static final int IC_MEDIA_PLAY_ID = Resources.getSystem().getIdentifier("ic_media_play", "drawable", "android");
    private IMediaController.MediaPlayerControl mPlayer;
    private PLVideoTextureView pvPv;
    private String url;
    private onScreenChooseLinstener onClick;
    /**
     * True while the user holds the seek bar, so setSeekBar does not move the thumb under the
     * finger.
     */
    private boolean mDragging;
    /**
     * Duration in milliseconds cached by the last setSeekBar run; onStopTrackingTouch needs it to
     * turn per-mille progress back into a position.
     */
    private long mDuration;
    /**
     * Flipped on each pause/resume click and reported by getPlayInfo; it is never read back from
     * the player, so it only tracks clicks made here.
     */
    private boolean isPlay;
    private boolean isOnLinePlayer;
    /**
     * One instance refilled by every getPlayInfo call, so callers all receive the same object.
     */
    private VideoPlayerInfo mInfo = new VideoPlayerInfo();
    private boolean isVideo = true;
    private boolean isZan;
    private boolean canBackgroundRun;

    public MyMediaController(Context context, View v) {
        this.v = v;
        this.mContext = context;
        llControll = (LinearLayout) v.findViewById(R.id.ll_controll);
        ivPlay = (ImageView) v.findViewById(R.id.iv_play);
        ivScreen = (ImageButton) v.findViewById(R.id.bt_screen);
        sbSb = (SeekBar) v.findViewById(R.id.sb_sb);
        tvPlayTime = (TextView) v.findViewById(R.id.tv_play_time);
        tvLongTime = (TextView) v.findViewById(R.id.tv_long_time);
        ivAudio = (ImageView) v.findViewById(R.id.iv_audio);
        ivScreen.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        sbSb.setOnSeekBarChangeListener(this);
        // Only creates the countdown; it is started in show when the bar becomes visible.
        startTimer();
    }

    /**
     * INVISIBLE keeps the hidden seek bar and labels' space in the layout; the flag is also
     * reported through getPlayInfo.
     */
    public void setOnLinePlayerView(boolean b) {
        isOnLinePlayer = b;
        if (b) {
            tvLongTime.setVisibility(View.INVISIBLE);
            tvPlayTime.setVisibility(View.INVISIBLE);
            sbSb.setVisibility(View.INVISIBLE);
        } else {
            tvLongTime.setVisibility(View.VISIBLE);
            tvPlayTime.setVisibility(View.VISIBLE);
            sbSb.setVisibility(View.VISIBLE);

        }
    }

    private void startTimer() {

        // Ticks every 800 ms for timer milliseconds, refreshing progress while the bar is up.
        cTimer = new CountDownTimer(timer, 800) {
            public void onTick(long millisUntilFinished) {
                setSeekBar();
            }

            // The last refresh, then the bar and play button are hidden; this is the auto-hide.
            public void onFinish() {
                setSeekBar();
                llControll.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }
        };

    }

    /**
     * The view's isPlaying state gates seeking in onStopTrackingTouch, and the url is returned in
     * getPlayInfo.
     */
    public void setPvChoose(PLVideoTextureView mPv, String url) {
        this.pvPv = mPv;
        this.url = url;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }


    private void updatePausePlay() {
        if (!mPlayer.isPlaying()) {
            ivPlay.setImageResource(IC_MEDIA_PAUSE_ID);
        } else {
            ivPlay.setImageResource(IC_MEDIA_PLAY_ID);
        }
    }

    @Override
    public void show() {
        show(timer);
    }

    @Override
    public void show(int i) {
        // Cancelling first keeps an older countdown from hiding the bar early; showing restarts a
        // full countdown. The argument i is not used, since the length comes from timer.
        cTimer.cancel();
        if (llControll.getVisibility() == View.VISIBLE) {
            llControll.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
        } else {
            llControll.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
            cTimer.start();
        }
        // Every call also steps the system UI flags through setKeyBroad.
        setKeyBroad();
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setEnabled(boolean b) {

    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void onClick(View view) {
        if (view == ivPlay) {
            doPauseResume();
        } else if (view == ivScreen) {
            screenChoose();
        }
    }

    private void screenChoose() {
        if (onClick != null) {
            onClick.setonScreenChooseClick(getPlayInfo());
        }
    }

    private void doPauseResume() {
        if (mPlayer != null) {
            // Runs before start or pause, so the icon is chosen from the state before the click.
            updatePausePlay();
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            isPlay = !isPlay;
        }
    }

    public void setOnScreenChooseLinstener(onScreenChooseLinstener onClick) {
        this.onClick = onClick;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        if (pvPv != null && pvPv.isPlaying()) {
            // Progress is per-mille, e.g. duration 200000 ms and progress 250 give 200000 * 250 /
            // 1000 = 50000 ms. When pvPv is unset or not playing, the drop is ignored and the next
            // refresh moves the thumb back.
            mPlayer.seekTo((mDuration * seekBar.getProgress()) / 1000);
        }
    }


    public interface onScreenChooseLinstener {
        void setonScreenChooseClick(VideoPlayerInfo info);
    }

    public void setScreenChange(boolean b) {
        if (b) {
            ivScreen.setImageResource(R.drawable.icon_full_screen);

        } else {
            ivScreen.setImageResource(R.drawable.icon_half_screen);

        }
    }

    /**
     * Refills the shared mInfo from the fields and the current label texts; the start time
     * receives the total-duration label text.
     */
    public VideoPlayerInfo getPlayInfo() {
        mInfo.setPlay(isPlay);
        mInfo.setOnLinePlay(isOnLinePlayer);
        mInfo.setPlayTime(tvPlayTime.getText().toString());
        mInfo.setStartTime(tvLongTime.getText().toString());
        mInfo.setProgress(sbSb.getProgress());
        mInfo.setVideo(isVideo);
        mInfo.setZan(isZan);
        mInfo.setUrl(url);
        return mInfo;
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public int getMediaCache() {
        return mPlayer.getBufferPercentage();
    }

    /**
     * Fills the bar on a 0..1000 scale, e.g. pos 30000 and duration 120000 give 1000 * 30000 /
     * 120000 = 250. A 40% buffer gives secondary progress 400.
     */
    private void setSeekBar() {
        if (mPlayer != null) {
            long pos = mPlayer.getCurrentPosition();
            long duration = mPlayer.getDuration();
            if (sbSb != null) {
                // Skipped when the duration is not yet known (0 or less), which also avoids
                // dividing by zero.
                if (duration > 0 && !mDragging) {
                    // progress is kept in per-mille of the duration
                    long pos1 = 1000L * pos / duration;
                    sbSb.setProgress((int) pos1);
                }
                int percent = mPlayer.getBufferPercentage();
                sbSb.setSecondaryProgress(percent * 10);
            }
            mDuration = duration;
            if (tvLongTime != null) {
                tvLongTime.setText(generateTime(mDuration));
            }
            if (tvPlayTime != null) {
                tvPlayTime.setText(generateTime(pos));
            }
            sbSb.setMax(1000);
        }
    }

    public void getMediaPlayer(PLMediaPlayer mPlMediaPlayer) {
        plMediaPlayer = mPlMediaPlayer;
    }

    /**
     * Truncates to whole seconds. For example, 3725000 ms gives 3725 s and "01:02:05", and 65000
     * ms gives "01:05". Locale.US keeps the digits ASCII.
     */
    private String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Cycles low profile, then hide navigation, then visible, then low profile again. Because the
     * test is exact equality, any other mix of flags is left unchanged.
     */
    private void setKeyBroad() {
        int status = v.getSystemUiVisibility();
        if (status == View.SYSTEM_UI_FLAG_LOW_PROFILE) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (status == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (status == View.SYSTEM_UI_FLAG_VISIBLE) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

}
