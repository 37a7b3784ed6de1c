/*
 * Embeds a PLVideoTextureView with its control bar, toolbar and night-pattern toggle, all inflated
 * from one layout in the constructor. createView looks up the child views and applies AVOptions.
 * It then builds a MyMediaTwoController over the same inflated view and registers the player
 * callbacks, so the video view and the controller share those widgets. setPath starts playback and
 * raises the controller's progress flag, and the prepared, buffering, completion and
 * non-reconnecting error callbacks lower it again. Errors either re-run setPath with the stored
 * path or end the timer, and toolbar clicks reach an OnClickToolbar only once one is set.
 */
package com.mellalor.qiniuplayersdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.mellalor.qiniuplayersdk.R;
import com.mellalor.qiniuplayersdk.utils.MyMediaTwoController;

/**
 * 七牛播放器
 */
public class OnPlayerTwoView extends LinearLayout implements PLMediaPlayer.OnPreparedListener{

    public PLVideoTextureView pvPv;
    private LinearLayout llControll;
    private ImageView ivControl;
    private TextView tvStartTime;
    private SeekBar sbSb;
    private TextView tvEndTime;
    private ImageView ivFull;
    private View.OnClickListener fullListener;
    private MyMediaTwoController.OnPauseListener pauseListener;
    private MyMediaTwoController mMediaController;
    /**
     * Display mode cycled by onClickSwitchScreen through 0 to 4. It starts at 1, which the switch
     * there reports as fit-parent.
     */
    private int mDisplayAspectRatio = 1;
    /**
     * Most recent tip toast, kept so showToastTips can cancel it before showing the next one.
     */
    private Toast mToast = null;
    /**
     * Rotation in degrees applied to the video. Since it starts at 0 and only changes in steps of
     * 90 modulo 360, it is always 0, 90, 180 or 270.
     */
    private int mRotation = 0;
    /**
     * Never changed here, so setOption always adds the delay-optimization option.
     */
    private int mIsLiveStreaming = 1;
    /**
     * Last path given to setPath. The error listener replays it when it decides to reconnect.
     */
    private String mVideoPath;
    private String coverTitle;
    private String coverDesc;
    private Context mContext;
    private View view;
    RelativeLayout rlToolbar;
    RelativeLayout rlBack;
    ImageView back;
    RelativeLayout rlShare;
    LinearLayout llNightPattern;
    ImageView ivNightPattern;
    private OnClickToolbar mOnClickToolbar;

    /**
     * Builds the whole view tree at once, so the public methods can use pvPv and the controller
     * right after the view is created from XML.
     */
    public OnPlayerTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        createView();
    }

    public void setOnPauseListener(MyMediaTwoController.OnPauseListener pauseListener) {
        this.pauseListener = pauseListener;
        // the controller is created in the constructor, so hand the listener over directly
        if (mMediaController != null) {
            mMediaController.setIOnPauseListener(pauseListener);
        }
    }

    private void createView() {
        // Inflated with attachToRoot false and only added as a child at the end of createView,
        // after all the wiring is done.
        view = LayoutInflater.from(mContext).inflate(R.layout.video_player_controller_two, this, false);

        // Views must be looked up first: setOption reads pvPv, and the controller below is given
        // the same inflated view.
        assignViews();
        setOption();
        mMediaController = new MyMediaTwoController(mContext, view);
        // pauseListener is still null at this point because createView runs inside the
        // constructor, so setOnPauseListener hands the real listener over later.
        mMediaController.setIOnPauseListener(pauseListener);
        pvPv.setMediaController(mMediaController);
        pvPv.setOnCompletionListener(mOnCompletionListener);
        pvPv.setOnErrorListener(mOnErrorListener);
        pvPv.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        // This class handles onPrepared itself, which lowers the progress flag and starts the
        // controller's timer.
        pvPv.setOnPreparedListener(this);
        addView(view);
    }

    /**
     * Raises the controller's progress flag before giving the path to the player and starting it.
     * onPrepared or the first buffering update lowers the flag again. The error listener also
     * calls this with the stored path to reconnect.
     */
    public void setPath(String mVideoPath) {
        mMediaController.setLlProgress(true);
        this.mVideoPath = mVideoPath;
        pvPv.setVideoPath(mVideoPath);
        pvPv.start();
    }

    public void setControlBar() {
        if (mMediaController != null) {
            mMediaController.resetControlBar();
        }
    }

    public void setPauseCover(String title, String desc) {
        mMediaController.setPauseCover(title, desc);
    }

    public void showLlControl() {
        mMediaController.showLlControl();
    }

    public void switchPauseCover() {
        if (mMediaController != null) {
            mMediaController.switchPauseCover();
        }
    }

    public void hidePauseCover() {
        if (mMediaController != null) {
            mMediaController.hidePauseCover();
        }
    }

    public void showAudioPauseCover() {
        if (mMediaController != null) {
            mMediaController.showAudioPauseCover();
        }
    }

    public long getProgress() {
        return pvPv != null ? mMediaController.getCurrentPosition() : 0;
    }

    public void onPause() {
        // Dropping the reference means the next tip will not cancel a toast that is still showing
        // from before the pause.
        mToast = null;
        pvPv.pause();
    }

    public void onResume() {
        pvPv.start();
    }

    public void onDestroy() {
        pvPv.stopPlayback();
        if (mMediaController != null) {
            mMediaController.onDestory();
        }
    }

    public void onClickRotate(View v) {
        // Adds 90 degrees and wraps at 360; for example, 270 becomes 0.
        mRotation = (mRotation + 90) % 360;
        pvPv.setDisplayOrientation(mRotation);
    }

    public void onClickSwitchScreen() {
        // Cycles 1 → 2 → 3 → 4 → 0 → 1. The tip is picked from getDisplayAspectRatio rather than
        // from the field.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        pvPv.setDisplayAspectRatio(mDisplayAspectRatio);
        switch (pvPv.getDisplayAspectRatio()) {
            case 0:
                showToastTips("Origin mode");
                break;
            case 1:
                showToastTips("Fit parent !");
                break;
            case 2:
                showToastTips("Paved parent !");
                break;
            case 3:
                showToastTips("16 : 9 !");
                break;
            case 4:
                showToastTips("4 : 3 !");
                break;
            default:
                break;
        }
    }

    private void setOption() {
        // Builds a fresh AVOptions on each call. It sets 10 s connect and frame-read timeouts, a
        // 128 KiB probe size, mediacodec 0 and start-on-prepared 0, while setPath calls start
        // explicitly. The error listener calls this again for code -2003 before replaying the
        // path.
        AVOptions options = new AVOptions();

        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("probesize", 128 * 1024);
        options.setInteger("live-streaming", 0);
        // 1 -> hw codec enable, 0 -> disable
        int codec = 0;
        options.setInteger("mediacodec", codec);
        if (mIsLiveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }
        options.setInteger("mediacodec", codec);
        options.setInteger("start-on-prepared", 0);
        pvPv.setAVOptions(options);
    }

    public void hideLlControl() {
        if (llControll != null) {
            llControll.setVisibility(GONE);
        }
    }

    public void clickToShowLLControl() {
        if (llControll != null) {
            // Only GONE and VISIBLE are toggled; an INVISIBLE bar is left as it is.
            if (llControll.getVisibility() == GONE) {
                llControll.setVisibility(VISIBLE);
            } else if (llControll.getVisibility() == VISIBLE) {
                llControll.setVisibility(GONE);
            }
        }
    }

    public void setFullListener(View.OnClickListener listener) {
        this.fullListener = listener;
    }

    private void assignViews() {
        // Each lookup expects the id to exist in the inflated layout. A null result for rlShare,
        // llNightPattern, back, rlBack or ivFull would throw at the setOnClickListener calls
        // below.
        pvPv = (PLVideoTextureView) view.findViewById(R.id.pv_pv);
        llControll = (LinearLayout) view.findViewById(R.id.ll_controll);
        ivControl = (ImageView) view.findViewById(R.id.iv_control);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        sbSb = (SeekBar) view.findViewById(R.id.sb_sb);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        ivFull = (ImageView) view.findViewById(R.id.iv_full);
        rlToolbar = (RelativeLayout) view.findViewById(R.id.rl_toolbar);
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        back = (ImageView) view.findViewById(R.id.back);
        llNightPattern = (LinearLayout) view.findViewById(R.id.ll_night_pattern);
        ivNightPattern = (ImageView) view.findViewById(R.id.iv_night_pattern);
        rlShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        // Toolbar clicks are ignored until setOnClickToolbar is called, because each handler
        // checks mOnClickToolbar for null.
        rlShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mOnClickToolbar){
                    mOnClickToolbar.rlshare();
                }
            }
        });
        llNightPattern.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mOnClickToolbar){
                    mOnClickToolbar.switchNightPattern();
                }
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mOnClickToolbar){
                    mOnClickToolbar.onQvFinish();
                }
            }
        });
        // The back icon and its surrounding layout both end the screen through the same onQvFinish
        // callback.
        rlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=mOnClickToolbar){
                    mOnClickToolbar.onQvFinish();
                }
            }
        });
        // Full-screen handling is left to the caller's listener; without setFullListener the
        // button does nothing.
        ivFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fullListener != null) {
                    fullListener.onClick(view);
                }
            }
        });
    }

    public void toolbarVisible() {
        rlToolbar.setVisibility(VISIBLE);
    }

    public void toolbarGone() {
        rlToolbar.setVisibility(GONE);
    }

    /**
     * setNight and setLight only swap the toggle's icon. The view keeps no mode of its own, so the
     * caller has to pick the matching one after switchNightPattern.
     */
    public void setNight(){
        ivNightPattern.setImageResource(R.drawable.ic_light_pattern);
    }

    public void setLight(){
        ivNightPattern.setImageResource(R.drawable.ic_night_pattern);
    }

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
            // The percent is ignored: any buffering update lowers the progress flag.
            mMediaController.setLlProgress(false);
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // After the finished tip, the controller is put into the same end state that the error
            // listener uses when it does not reconnect.
            showToastTips("播放完成");
            if (mMediaController != null) {
                mMediaController.setTimeEnd();
                mMediaController.setLlProgress(false);
            }
        }
    };

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        // Runs once the player is prepared, and clears the flag raised by setPath.
        if (mMediaController != null) {
            mMediaController.setLlProgress(false);
            mMediaController.setVideoTimer();
        }
    }

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Codes fall into two groups. -110, -11, -5, -2001, -2002 and -2003 reconnect by
            // re-running setPath with mVideoPath, and every other code ends the timer and lowers
            // the progress flag. For example, -110 shows the timeout tip and restarts playback,
            // while -875574520 shows the not-found tip and stays stopped.
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case -2:
                    showToastTips("Invalid URL !");
                    break;
                case -875574520:
                    showToastTips("404 resource not found !");
                    break;
                case -111:
                    showToastTips("Connection refused !");
                    break;
                case -110:
                    showToastTips("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showToastTips("Empty playlist !");
                    break;
                case -11:
                    showToastTips("Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    showToastTips("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("Unauthorized Error !");
                    break;
                case -2001:
                    showToastTips("视频流解析错误,即将重新播放");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showToastTips("视频流解析错误,即将重新播放");
                    isNeedReconnect = true;
                    break;
                case -2003:
                    // reset the player options before reconnecting
                    setOption();
                    isNeedReconnect = true;
                    break;
                // -1 shows no tip but still takes the non-reconnect branch below.
                case -1:
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            if (isNeedReconnect) {
                setPath(mVideoPath);
            } else if (mMediaController != null) {
                mMediaController.setTimeEnd();
                mMediaController.setLlProgress(false);
            }
            return true;
        }
    };

    /**
     * Posts to the UI thread through the hosting Activity, so mContext must be an Activity or the
     * cast throws ClassCastException. Cancelling the previous toast first keeps only the latest
     * tip visible.
     */
    private void showToastTips(final String tips) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    public void setOnClickToolbar(OnClickToolbar mOnClickToolbar) {
        this.mOnClickToolbar = mOnClickToolbar;
    }

    /**
     * Toolbar callbacks for share, for the night-pattern toggle, and for finishing, which both
     * back controls trigger.
     */
    public interface OnClickToolbar{
        void rlshare();
        void switchNightPattern();
        void onQvFinish();
    }
}
