/*
 * Hosts a PLVideoTextureView driven by a MyMediaController and relays player events to one
 * onPlayerScreenChooseLinstener. The constructor keeps the screen on, inflates the layout,
 * attaches the controller and registers this view for the prepared, info, completion, size-change
 * and error callbacks with fixed AVOptions. startPlayer(String) then gives the controller the
 * video view and path and subscribes to its screen-choice events before playback starts. The
 * callbacks pass the player to the controller, report orientation, start and finish to the outer
 * listener, and pick a 16:9 or 4:3 display mode from each new video size.
 */
package com.mellalor.qiniuplayersdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.mellalor.qiniuplayersdk.R;
import com.mellalor.qiniuplayersdk.model.VideoPlayerInfo;
import com.mellalor.qiniuplayersdk.utils.MyMediaController;

/**
 * 七牛直播点播播放界面
 */
public class QnPlayerView extends LinearLayout implements PLMediaPlayer.OnPreparedListener,
        PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnCompletionListener,
        PLMediaPlayer.OnVideoSizeChangedListener, PLMediaPlayer.OnErrorListener, MyMediaController.onScreenChooseLinstener {

    private PLVideoTextureView pvPv;
    private Context mContext;
    private MyMediaController mMediaController;
    /**
     * 0 until the first size change, then 1 for landscape and 2 for portrait or square video.
     */
    private int screenDirection = 0; //当前视频的屏幕类型
    /**
     * Latest player passed in by any callback; onCompletion stops and releases it.
     */
    private PLMediaPlayer plMediaPlayer;

    private onPlayerScreenChooseLinstener onClick;

    public QnPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        createView();
    }

    /**
     * The context must be an Activity, since the keep-screen-on flag is added to its window
     * through a cast.
     */
    private void createView() {
        //保持屏幕常亮
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_qn_player_view, this, false);
        pvPv = (PLVideoTextureView) v.findViewById(R.id.pv_pv);
        // The controller is attached before initSetting, which only adds listeners and options to
        // the video view.
        mMediaController = new MyMediaController(mContext, v);
        pvPv.setMediaController(mMediaController);
        initSetting();
        addView(v);
    }

    /**
     * 获取当前播放的时间
     *
     * @return
     */
    public long getCurrentPosition() {
        return mMediaController.getCurrentPosition();
    }

    /**
     * 获取视频总长度
     *
     * @return
     */
    public long getDuration() {
        return mMediaController.getDuration();
    }

    public int getMediaCache() {
        return mMediaController.getMediaCache();
    }

    /**
     * 是否设置在线播放
     */
    public void setOnLinePlayerView(boolean isOnLinePlayer) {
        if (mMediaController != null)
            mMediaController.setOnLinePlayerView(isOnLinePlayer);
    }


    public void setScreenChange(boolean b) {
        mMediaController.setScreenChange(b);
    }


    private void initSetting() {
        //设置事件监听
        pvPv.setOnPreparedListener(this);
        pvPv.setOnInfoListener(this);
        pvPv.setOnCompletionListener(this);
        pvPv.setOnVideoSizeChangedListener(this);
        pvPv.setOnErrorListener(this);

        AVOptions options = new AVOptions();
        // Mode 2 is only the starting display ratio. onVideoSizeChanged replaces it with 3 or 4
        // once the size is known.
        pvPv.setDisplayAspectRatio(2);

        // 关闭 mediacodec
        options.setInteger("mediacodec", 0);

        // connection timeout in milliseconds
        options.setInteger("timeout", 10 * 1000);
        // read frame timeout in milliseconds
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // live streaming or not: 1 -> true, 0 -> false
        options.setInteger("live-streaming", 0);
        options.setInteger("delay-optimization", 1);
        // cache buffer duration in milliseconds
        options.setInteger("cache-buffer-duration", 2000);
        // Buffering aims for 2000 ms of cache and caps it at 4000 ms.
        options.setInteger("max-cache-buffer-duration", 4000);

        // Unlike OnPlayerTwoView, start-on-prepared is 1 here, though startPlayer still calls
        // start.
        options.setInteger("start-on-prepared", 1);
        pvPv.setAVOptions(options);
    }

    /**
     * 播放地址，设置路径播放一个视频
     *
     * @param videoPath url的路径（包括http https等等
     */
    public void startPlayer(String videoPath) {
        // A null path, video view or controller makes this a no-op. Each call gives the controller
        // the view and path again and re-registers this view for its screen-choice events.
        if (pvPv != null && mMediaController != null && videoPath != null) {
            mMediaController.setPvChoose(pvPv, videoPath);
            mMediaController.setOnScreenChooseLinstener(this);
            try {
                pvPv.setVideoPath(videoPath);
                pvPv.start();
            } catch (IllegalStateException e) {
                // An IllegalStateException from the player is only logged and not rethrown.
                Log.e("出现错误", e.toString());
            }
        }
    }

    /**
     * 获取播放信息
     *
     * @return
     */
    public VideoPlayerInfo getPlayInfo() {
        return mMediaController.getPlayInfo();
    }


    /**
     * 停止播放
     */
    public void stopPlayer() {
        if (pvPv != null) {
            // Stops only while playing; a paused player is left untouched.
            if (pvPv.isPlaying())
                pvPv.stopPlayback();
        }
    }

    /**
     * 开始播放
     */
    public void startPlayer() {
        if (pvPv != null)
            pvPv.start();
    }

    /**
     * 重新播放
     */
    public void rePlay() {
        if (pvPv != null) {
            // Seeks to 0 before start, so playback resumes from the beginning.
            pvPv.seekTo(0);
            pvPv.start();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (pvPv != null)
            pvPv.pause();
    }

    /**
     * 当前是否在播放
     *
     * @return
     */
    public boolean isShowing() {
        // Reports whether the player is playing, and false if the video view was never found.
        return pvPv == null ? false : pvPv.isPlaying();
    }


    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        this.plMediaPlayer = plMediaPlayer;
        mMediaController.getMediaPlayer(plMediaPlayer);
    }

    /**
     * info的回调监听（包括开始缓存等等）
     *
     * @param plMediaPlayer 播放器
     * @param what          状态
     * @param extra         传过来的参数
     * @return
     */
    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
        // Every info event, whatever its what code, sends the player to the controller again and
        // fires onStrat.
        this.plMediaPlayer = plMediaPlayer;
        mMediaController.getMediaPlayer(plMediaPlayer);
        if (onClick != null)
            onClick.onStrat();
        return false;
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // Stops and releases the player supplied by the callback before telling the listener that
        // playback finished.
        this.plMediaPlayer = plMediaPlayer;
        if (plMediaPlayer != null) {
            this.plMediaPlayer.stop();
            this.plMediaPlayer.release();
        }
        if (onClick != null)
            onClick.onFinish();
    }

    @Override
    public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
        this.plMediaPlayer = plMediaPlayer;
        double screenType;
        Log.d("当前视频的宽度和高度", "width:" + width + ",higth:" + height);
        // The ratio is always long side over short side, so it is at least 1. For example,
        // 1920x1080 is landscape with 1.78, and 720x1280 is portrait with the same 1.78.
        if (width > height) {
            //横屏
            screenDirection = 1;
            screenType = ((double) width / height);
        } else {
            //竖屏
            screenDirection = 2;
            screenType = ((double) height / width);
        }
        // The listener receives the direction before the display mode changes.
        if (onClick != null)
            onClick.setScreenDirection(screenDirection);
        // pick whichever of 16:9 and 4:3 is closer to the video's ratio
        if (Math.abs(screenType - 16.0 / 9) < Math.abs(screenType - 4.0 / 3)) {
            // Mode 3 is the one OnPlayerTwoView labels 16:9, and 4 the one it labels 4:3. A ratio
            // of 1.78 is 0 from 16:9 and 0.44 from 4:3, which gives 3, while 640x480 gives 1.33
            // and so 4. A zero side makes the ratio infinite or NaN, the comparison is false, and
            // 4 is used.
            pvPv.setDisplayAspectRatio(3);
        } else {
            pvPv.setDisplayAspectRatio(4);
        }
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
        this.plMediaPlayer = plMediaPlayer;
        // Maps each listed code to a Chinese message shown as a short toast. Unlike
        // OnPlayerTwoView, it does not reconnect or touch the controller.
        String erStr = "";
        switch (errorCode) {
            case -2:
                erStr = "无效的 URL";
                break;
            case -875574520:
                erStr = "播放资源不存在";
                break;
            case -111:
                erStr = "服务器拒绝连接";
                break;
            case -110:
                erStr = "连接超时";
                break;
            case -541478725:
                erStr = "空的播放列表";
                break;
            case -11:
                erStr = "与服务器连接断开";
                break;
            case -5:
                erStr = "网络异常";
                break;
            case -825242872:
                erStr = "未授权，播放一个禁播的流";
                break;
            case -2001:
                erStr = "播放器准备超时";
                break;
            case -2002:
                erStr = "读取数据超时";
                break;
            case -1:
                erStr = "未知错误";
                break;
        }
        Toast.makeText(mContext, erStr, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void setonScreenChooseClick(VideoPlayerInfo mInfo) {
        if (onClick != null)
            onClick.setOnPlayerScreenChooseClick(mInfo);
    }

    /**
     * Set this before playback starts: callbacks that fire while it is null are dropped by their
     * null checks.
     */
    public void setOnPlayerScreenChooseLinstener(onPlayerScreenChooseLinstener onClick) {
        this.onClick = onClick;
    }

    /**
     * 设置状态监听的类（包括点击全屏事件
     */
    public interface onPlayerScreenChooseLinstener {
        /**
         * setScreenDirection receives 1 or 2 from onVideoSizeChanged, onStrat fires on every info
         * event, and onFinish fires after the player has been released on completion.
         */
        void setOnPlayerScreenChooseClick(VideoPlayerInfo mInfo);

        void setScreenDirection(int scrrenDirection);

        void onFinish();

        void onStrat();
    }
}
