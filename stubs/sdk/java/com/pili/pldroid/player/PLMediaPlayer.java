// Stand-in for Qiniu PLDroidPlayer's PLMediaPlayer (com.pili.pldroid.player), written from the app's callers.
// It decodes nothing: it keeps the playback state (playing, paused, position) that the controllers read; the position
// advances with the clock while playing.
package com.pili.pldroid.player;

import android.os.SystemClock;

public class PLMediaPlayer {
    private boolean playing;
    private boolean released;
    private long position;
    private long startedAt;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public void start() {
        if (released || playing) return;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }

    public void seekTo(long pos) {
        position = Math.max(0, pos);
        startedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - startedAt : position;
    }
}
