/*
 * Drives a second layout with a small play button and bar, a large center button, a title/author
 * cover and a progress overlay. Starting playback from either button calls setVideoTimer. It reads
 * the duration, sizes the seek bar in milliseconds and starts a thread that posts message 1 each
 * second. The handler, on the constructing thread's looper, redraws the labels, bar and small
 * icon. Pausing sets timerEnd so the thread exits, and only the thread held in mThread keeps
 * looping. The cover methods choose what to show from the player's state; onDestory stops the
 * thread.
 */
package com.mellalor.qiniuplayersdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.mellalor.qiniuplayersdk.R;

import java.util.Locale;

public class MyMediaTwoController implements IMediaController {
    private Context mContext;
    private ImageView ivControl;
    private SeekBar sbSb;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private IMediaController.MediaPlayerControl mediaPlayerControl;
    private CountDownTimer cTimer;
    private CountDownTimer aTimer;
    private long mDuration;
    /**
     * Last position the user chose, in milliseconds, because the bar's max is the duration.
     */
    private long seekTo;

    private int timer = 3000;
    private TextView tvTitle;
    private TextView tvAuthor;
    ImageButton ibControl;
    /**
     * Volatile because it is written on the UI thread and read by the refresh thread's loop.
     */
    private volatile boolean timerEnd;
    private View pvPv;
    private LinearLayout llControll;
    /**
     * Volatile so a refresh thread sees that it has been replaced or cleared and exits.
     */
    private volatile Thread mThread;
    /**
     * Duration cached by setVideoTimer; the handler uses it for the end label.
     */
    private long duration;
    private long haveTime;
    private long passTime;
    private TextView tvProgress;
    private RelativeLayout llProgress;
    private String coverTitle;
    private String coverDesc;
    View llIbControl;


    private static String TAG = "mediatwocontroller";
    private View view;
    private OnPauseListener IOnPauseListener;

    public void setIOnPauseListener(OnPauseListener OnPauseListener) {
        IOnPauseListener = OnPauseListener;
    }

    public interface OnPauseListener {
        void onPause();

        void onPvClick();
    }

    public MyMediaTwoController(Context context, View view) {
        this.mContext = context;
        this.view = view;
        initView();
    }

    private void initView() {

        pvPv = view.findViewById(R.id.pv_pv);
        Log.d(TAG, "pvpvpvp");
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvAuthor = (TextView) view.findViewById(R.id.tv_author);
        ibControl = (ImageButton) view.findViewById(R.id.ib_control);
        llIbControl = view.findViewById(R.id.ll_ib_control);

        llControll = (LinearLayout) view.findViewById(R.id.ll_controll);
        ivControl = (ImageView) view.findViewById(R.id.iv_control);

        llProgress = (RelativeLayout) view.findViewById(R.id.ll_progress);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        sbSb = (SeekBar) view.findViewById(R.id.sb_sb);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);

        // Small button: when stopped, it starts a fresh refresh thread and then playback. When
        // playing, it pauses, ends the refresh thread through timerEnd and tells the listener.
        ivControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mediaPlayerControl != null) {
                    if (!mediaPlayerControl.isPlaying()) {
                        setVideoTimer();
                        ivControl.setImageResource(R.drawable.icon_play);
                        mediaPlayerControl.start();
                    } else {
                        if (aTimer != null) {
                            aTimer.cancel();
                        }
                        ivControl.setImageResource(R.drawable.icon_pause);
                        mediaPlayerControl.pause();
                        timerEnd = true;
                        if (IOnPauseListener != null) {
                            Log.d("flyground", "onPause twocontroller");
                            IOnPauseListener.onPause();
                        }
                    }
                }
            }

        });
        //大按钮的计时及点击
        ibControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mediaPlayerControl != null) {
                    if (!mediaPlayerControl.isPlaying()) {
                        setVideoTimer();
                        ibControl.setImageResource(R.drawable.icon_ib_pause);
                        mediaPlayerControl.start();
                        // Unlike the small button, the large one also brings back the bar on start
                        // and reports the start as onPvClick.
                        showLlControl();
                        if (IOnPauseListener != null) {
                            IOnPauseListener.onPvClick();
                        }
                    } else {
                        if (aTimer != null) {
                            aTimer.cancel();
                        }
                        ibControl.setImageResource(R.drawable.icon_media_stop_big);
                        mediaPlayerControl.pause();
                        timerEnd = true;
                        //隐藏操作栏
                        hideLlControl();
                        if (IOnPauseListener != null) {
                            IOnPauseListener.onPause();
                        }
                    }
                }
            }
        });



        sbSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mediaPlayerControl != null ) {
                    // Records only changes made by the user, so the once-per-second refresh does
                    // not overwrite the chosen position.
                    if (b) {
                        seekTo = i;
                    }
                    // The label follows the thumb during drags too, since progress is in
                    // milliseconds, e.g. 65000 gives "01:05".
                    tvStartTime.setText(generateTime(i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayerControl != null ) {
                    // Seeks to the last user-chosen position and shows the progress overlay, which
                    // only setLlProgress(false) hides again.
                    mediaPlayerControl.seekTo(seekTo);
                    llProgress.setVisibility(View.VISIBLE);
                }
            }
        });
        // Taps on the player view change no visibility here; they are only forwarded to the
        // listener.
        pvPv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onPv click");
                if (IOnPauseListener != null) {
                    IOnPauseListener.onPvClick();
                }
            }
        });
    }

    public void showLlControl() {
        llControll.setVisibility(View.VISIBLE);
    }

    public void hideLlControl() {
        // INVISIBLE keeps the bar's layout space, so the surrounding layout does not shift.
        llControll.setVisibility(View.INVISIBLE);
    }

    public long getCurrentPosition() {
        // Returns 0 while no player is set.
        return mediaPlayerControl == null ? 0 : mediaPlayerControl.getCurrentPosition();
    }

    /**
     * Does the same redraw as the handler's message 1, but at once; the end label uses the
     * duration from the last setVideoTimer.
     */
    public void resetControlBar() {
            long position = mediaPlayerControl.getCurrentPosition();
            tvEndTime.setText(generateTime(duration));
            tvStartTime.setText(generateTime(position));
            sbSb.setProgress((int) position);
            int percent = mediaPlayerControl.getBufferPercentage();
            sbSb.setSecondaryProgress(percent * 10);
            if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                ivControl.setImageResource(R.drawable.icon_play);
            } else if (mediaPlayerControl != null && !mediaPlayerControl.isPlaying()) {
                ivControl.setImageResource(R.drawable.icon_pause);
            }

    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the
     * controller must be built on the UI thread for these view updates. Only what 1, posted by
     * MyThread, does any work.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long position = mediaPlayerControl.getCurrentPosition();
                    tvEndTime.setText(generateTime(duration));
                    tvStartTime.setText(generateTime(position));
                    sbSb.setProgress((int) position);
                    int percent = mediaPlayerControl.getBufferPercentage();
                    sbSb.setSecondaryProgress(percent * 10);
                    if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                        ivControl.setImageResource(R.drawable.icon_play);
                    } else if (mediaPlayerControl != null && !mediaPlayerControl.isPlaying()) {
                        ivControl.setImageResource(R.drawable.icon_pause);
                    }
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    /**
     * Each call starts a new thread. A thread that was already running ends at its next check,
     * since it is no longer the current refresh thread.
     */
    public void setVideoTimer() {
        duration = mediaPlayerControl.getDuration();
        // The max is set in milliseconds, so progress equals the position, e.g. a 120000 ms video
        // gives a 0..120000 bar.
        sbSb.setMax((int) duration);
        // Cleared before start(), so the new thread always sees false.
        timerEnd = false;
        mThread = new Thread(new MyThread());
        mThread.start();
    }


    /**
     * Also hides the large button group; the texts are kept in coverTitle and coverDesc.
     */
    public void setPauseCover(String title, String desc) {
        coverTitle = title;
        coverDesc = desc;
        tvTitle.setText(title);
        tvAuthor.setText(desc);
        llIbControl.setVisibility(View.GONE);
    }

    /**
     * Toggles the large button group. Hiding it also hides the bar, and showing it shows the bar
     * only while playing. The big icon follows the current play state.
     */
    public void switchPauseCover() {
        //暂停播放视频
        if (llIbControl != null && mediaPlayerControl != null) {
            if (!mediaPlayerControl.isPlaying()) {
                ibControl.setImageResource(R.drawable.icon_media_stop_big);
            } else {
                ibControl.setImageResource(R.drawable.icon_ib_pause);
            }
            if (llIbControl.getVisibility() == View.VISIBLE) {
                llIbControl.setVisibility(View.GONE);
                hideLlControl();
            } else {
                llIbControl.setVisibility(View.VISIBLE);
                if (mediaPlayerControl != null) {
                    if (mediaPlayerControl.isPlaying()) {
                        showLlControl();
                    } else {
                        hideLlControl();
                    }
                }
            }
        }
    }

    /**
     * The large button group stays up only while paused, and the bar is hidden in both cases.
     */
    public void hidePauseCover() {
        if (llIbControl != null ) {
            if (mediaPlayerControl != null) {
                if (!mediaPlayerControl.isPlaying()) {
                    ivControl.setImageResource(R.drawable.icon_media_stop_big);
                    llIbControl.setVisibility(View.VISIBLE);
                } else {
                    ivControl.setImageResource(R.drawable.icon_ib_pause);
                    llIbControl.setVisibility(View.GONE);
                }
                hideLlControl();
            }
        }
    }
    /**
     * Keeps the large button group visible whether playing or paused, and hides the bar.
     */
    public void showAudioPauseCover() {
        if (llIbControl != null ) {
            if (mediaPlayerControl != null) {
                if (!mediaPlayerControl.isPlaying()) {
                    ivControl.setImageResource(R.drawable.icon_media_stop_big);
                    llIbControl.setVisibility(View.VISIBLE);
                } else {
                    ivControl.setImageResource(R.drawable.icon_ib_pause);
                    llIbControl.setVisibility(View.VISIBLE);
                }
                hideLlControl();
            }
        }
    }

    public void setLlProgress(boolean type) {
        if (type) {
            llProgress.setVisibility(View.VISIBLE);
        } else {
            llProgress.setVisibility(View.GONE);
        }
    }

    public void setLlProgressText(int progress) {
    }



    /**
     * 定时器操作
     */

    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Sleeping first means the first redraw comes one second after start. An exception,
            // such as the interrupt from onDestory, sets timerEnd and ends the loop.
            while (!timerEnd && Thread.currentThread() == mThread) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    timerEnd = true;
                }
            }
        }
    }

    /**
     * Ends the refresh loop through the flag and sets the stop icon and the labels.
     */
    public void setTimeEnd() {
        timerEnd = true;
        ivControl.setImageResource(R.drawable.icon_media_stop);
        tvStartTime.setText(generateTime(duration));
        tvEndTime.setText(generateTime(0));
    }
    /**
     * Same formatting as in the other controller, e.g. 59999 ms truncates to 59 s and "00:59".
     */
    private String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString()
                : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void show() {

    }

    @Override
    public void show(int i) {
        // Cancels cTimer if set, and leaves the bar visible whichever branch runs; the argument i
        // is not used.
        if (cTimer != null) {
            cTimer.cancel();
        }
        if (llControll.getVisibility() == View.VISIBLE) {
            llControll.setVisibility(View.VISIBLE);
        } else {
            llControll.setVisibility(View.VISIBLE);
        }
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


    /**
     * The interrupt wakes the thread from its sleep so its catch sets timerEnd. Clearing mThread
     * also fails the identity check in its loop.
     */
    public void onDestory(){
        if (cTimer!=null){
            cTimer.cancel();
            cTimer = null;
        }
        if (mThread!=null){
            mThread.interrupt();
            mThread = null;
        }
    }
}
