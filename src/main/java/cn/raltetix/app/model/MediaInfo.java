/*
 * Mutable holder for one media item's display and playback state: text and URLs, start and end
 * times kept as strings, numeric position, duration and cache figures, and several flags. Every
 * member is a plain getter or setter with no checks, so callers must keep any ranges or relations
 * between the fields themselves.
 */
package cn.raltetix.app.model;

public class MediaInfo {
    private String title;
    private String subTitle;
    private String imageUrl;
    private String mediaUrl;
    private String artId;
    /**
     * Times here are kept as strings, unlike the long nowTime and maxTime below; nothing in the
     * class converts between the two forms.
     */
    private String startTime;
    private String endTime;
    //缓存
    private int mediaCache;
    //总时间
    private long seekBarMax;
    //当前时间
    private long seekBarNow;
    /**
     * Like the other long fields, this starts at 0 until set, and the class does not tie it to
     * seekBarMax or seekBarNow.
     */
    private long seekCache;
    private long nowTime;
    private long maxTime;
    /**
     * Boolean fields start as false. Their accessors follow the JavaBean pattern that drops the is
     * prefix, so this field's property is collect, with isCollect and setCollect.
     */
    private boolean isCollect;
    private long seekTo;
    private boolean isSeekbarScrell;
    /**
     * Kept apart from isCollect; its setter is named setSetCollect because the property name
     * itself begins with set.
     */
    private boolean isSetCollect;
    //-1未初始化
    private int type=-1;
    private boolean isShow;

    /**
     * Returns -1 until setType is called, since the field starts there rather than at 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getArtId() {
        return artId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMediaCache() {
        return mediaCache;
    }

    public void setMediaCache(int mediaCache) {
        this.mediaCache = mediaCache;
    }

    public long getSeekBarMax() {
        return seekBarMax;
    }

    public void setSeekBarMax(long seekBarMax) {
        this.seekBarMax = seekBarMax;
    }

    public long getSeekBarNow() {
        return seekBarNow;
    }

    public void setSeekBarNow(long seekBarNow) {
        this.seekBarNow = seekBarNow;
    }

    public long getSeekCache() {
        return seekCache;
    }

    public void setSeekCache(long seekCache) {
        this.seekCache = seekCache;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public long getSeekTo() {
        return seekTo;
    }

    public void setSeekTo(long seekTo) {
        this.seekTo = seekTo;
    }

    public boolean isSeekbarScrell() {
        return isSeekbarScrell;
    }

    public void setSeekbarScrell(boolean seekbarScrell) {
        isSeekbarScrell = seekbarScrell;
    }

    public boolean isSetCollect() {
        return isSetCollect;
    }

    public void setSetCollect(boolean setCollect) {
        isSetCollect = setCollect;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
