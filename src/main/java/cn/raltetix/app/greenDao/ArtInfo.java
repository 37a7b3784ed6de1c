/*
 * Plain data holder for one article row, which DaoSession registers with ArtInfoDao for storage.
 * Apart from add_time, every field is a String, counts included. A caller that needs a number must
 * parse the String and handle a null or malformed value itself. GreenDaoUtils looks rows up by
 * art_id and sorts them by add_time, so those two fields drive how stored articles are found and
 * paged. The class has no validation, equality or copying logic. Each setter simply replaces its
 * field, and each getter returns whatever was last stored, null included.
 */
package cn.raltetix.app.greenDao;

public class ArtInfo {

    /**
     * getOneDate matches rows on this value and returns only the first match.
     */
    private String art_id;
    private String art_title;
    private String art_description;
    private String art_editor;
    private String art_content;
    private String art_thumb;
    private String art_time;
    private String art_type;
    private String artAvatar;
    private String cate_id;
    private String media_editor;
    private String media_title;
    private String art_media;
    /**
     * Counts are stored as text, so "12" and "012" are different values, and arithmetic needs a
     * parse first.
     */
    private String commentCount;
    private String collectionCount;
    private String art_view;
    /**
     * Kept as free-form text; nothing here limits which values are allowed.
     */
    private String collected;
    /**
     * Boxed Long, so it can be null. getArtList sorts it descending, so newer values come first,
     * and getFirstList sorts ascending, where SQLite places nulls before every number.
     */
    private Long add_time;
    private String mediaLoackType;
    private String mediaLoackUrl;
    private String cate_name;

    /**
     * Leaves every field null.
     */
    public ArtInfo() {
    }

    /**
     * Sets only art_id; every other field stays null until its setter is called.
     */
    public ArtInfo(String art_id) {
        this.art_id = art_id;
    }

    /**
     * Takes its parameters in the same order as the fields are declared. Most are Strings, so
     * swapping two neighbouring arguments still compiles and silently stores the values in the
     * wrong columns.
     */
    public ArtInfo(String art_id, String art_title, String art_description, String art_editor,
                   String art_content, String art_thumb, String art_time, String art_type,
                   String artAvatar, String cate_id, String media_editor, String media_title,
                   String art_media, String commentCount, String collectionCount, String art_view,
                   String collected, Long add_time, String mediaLoackType, String mediaLoackUrl, String cate_name) {
        this.art_id = art_id;
        this.art_title = art_title;
        this.art_description = art_description;
        this.art_editor = art_editor;
        this.art_content = art_content;
        this.art_thumb = art_thumb;
        this.art_time = art_time;
        this.art_type = art_type;
        this.artAvatar = artAvatar;
        this.cate_id = cate_id;
        this.media_editor = media_editor;
        this.media_title = media_title;
        this.art_media = art_media;
        this.commentCount = commentCount;
        this.collectionCount = collectionCount;
        this.art_view = art_view;
        this.collected = collected;
        this.add_time = add_time;
        this.mediaLoackType = mediaLoackType;
        this.mediaLoackUrl = mediaLoackUrl;
        this.cate_name = cate_name;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_description() {
        return art_description;
    }

    public void setArt_description(String art_description) {
        this.art_description = art_description;
    }

    public String getArt_editor() {
        return art_editor;
    }

    public void setArt_editor(String art_editor) {
        this.art_editor = art_editor;
    }

    public String getArt_content() {
        return art_content;
    }

    public void setArt_content(String art_content) {
        this.art_content = art_content;
    }

    public String getArt_thumb() {
        return art_thumb;
    }

    public void setArt_thumb(String art_thumb) {
        this.art_thumb = art_thumb;
    }

    public String getArt_time() {
        return art_time;
    }

    public void setArt_time(String art_time) {
        this.art_time = art_time;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getArtAvatar() {
        return artAvatar;
    }

    public void setArtAvatar(String artAvatar) {
        this.artAvatar = artAvatar;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getMedia_editor() {
        return media_editor;
    }

    public void setMedia_editor(String media_editor) {
        this.media_editor = media_editor;
    }

    public String getMedia_title() {
        return media_title;
    }

    public void setMedia_title(String media_title) {
        this.media_title = media_title;
    }

    public String getArt_media() {
        return art_media;
    }

    public void setArt_media(String art_media) {
        this.art_media = art_media;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getArt_view() {
        return art_view;
    }

    public void setArt_view(String art_view) {
        this.art_view = art_view;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    /**
     * May return null when no add time was set, so unboxing it directly would throw a
     * NullPointerException.
     */
    public Long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

    public String getMediaLoackType() {
        return mediaLoackType;
    }

    public void setMediaLoackType(String mediaLoackType) {
        this.mediaLoackType = mediaLoackType;
    }

    public String getMediaLoackUrl() {
        return mediaLoackUrl;
    }

    public void setMediaLoackUrl(String mediaLoackUrl) {
        this.mediaLoackUrl = mediaLoackUrl;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

}
