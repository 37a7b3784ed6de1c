// Stand-in for Qiniu PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player.widget), written from the app's callers.
// A plain view over the stand-in PLMediaPlayer: setVideoPath prepares (prepared, rendering-start info, full buffer),
// start/pause/seek drive the kept state, the length is unknown (0, so no completion), an empty path reports error -2
// (invalid URL). The media controller gets this view as its MediaPlayerControl and is shown on a tap. Only the tests
// call getVideoPath.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLMediaPlayer player;
    private IMediaController controller;
    private AVOptions options = new AVOptions();
    private String path;
    private boolean prepared;
    private boolean startRequested;
    private int aspectRatio;
    private PLMediaPlayer.OnPreparedListener onPrepared;
    private PLMediaPlayer.OnInfoListener onInfo;
    private PLMediaPlayer.OnErrorListener onError;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdate;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
    }

    /**
     * The listener is dropped in this stub, so it is never called; the real view reports the
     * decoded video's width and height to it.
     */
    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener l) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    /**
     * The rotation is ignored here; the real view rotates the rendered picture by the given
     * degrees.
     */
    public void setDisplayOrientation(int degrees) {
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null) controller.setMediaPlayer(this);
    }

    public void setVideoPath(String videoPath) {
        if (player != null) player.release();
        path = videoPath;
        player = new PLMediaPlayer();
        prepared = false;
        startRequested = options.getInteger("start-on-prepared", 1) != 0;
        final PLMediaPlayer p = player;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (p != player) return;
                if (path == null || path.trim().isEmpty()) {
                    if (onError != null) onError.onError(p, -2);
                    return;
                }
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(p);
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(p, 100);
                if (startRequested) start();
            }
        });
    }

    public String getVideoPath() {
        return path;
    }

    @Override
    public void start() {
        if (player == null || player.isReleased()) {
            if (path == null) return;
            setVideoPath(path);
        }
        if (!prepared) {
            startRequested = true;
            return;
        }
        boolean first = !player.isPlaying() && player.getCurrentPosition() == 0;
        player.start();
        if (first && onInfo != null) onInfo.onInfo(player, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void pause() {
        if (player == null) return;
        if (!prepared) startRequested = false;
        player.pause();
    }

    public void stopPlayback() {
        if (player != null) player.release();
        prepared = false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        if (player != null) player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && controller != null) controller.show();
        super.onTouchEvent(event);
        return true;
    }
}
