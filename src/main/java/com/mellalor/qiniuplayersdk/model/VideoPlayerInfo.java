/*
 * Plain serializable bean of a player's state, with a getter and setter for each field and no
 * logic; being Serializable, it can be put in an Intent or Bundle.
 */
package com.mellalor.qiniuplayersdk.model;

import java.io.Serializable;

/**
 * State of the player as MyMediaController reports it (e.g. when switching full screen).
 */
public class VideoPlayerInfo implements Serializable {
    /**
     * Until a setter runs, the booleans are false, progress is 0 and the strings are null; setters
     * check nothing.
     */
    private boolean play;
    private boolean onLinePlay;
    /**
     * Both times are kept as strings, so nothing here parses them or enforces a format.
     */
    private String playTime;
    private String startTime;
    private int progress;
    private boolean video;
    private boolean zan;
    private String url;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isOnLinePlay() {
        return onLinePlay;
    }

    public void setOnLinePlay(boolean onLinePlay) {
        this.onLinePlay = onLinePlay;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isZan() {
        return zan;
    }

    public void setZan(boolean zan) {
        this.zan = zan;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
