/*
 * Holds one saved article entry from a snake-case JSON object; the keys come from the getter
 * names, for example art_id and cate_name. Every field except collectionTime has a setter, so
 * entries can be edited in place. Strings stay null and art_id stays 0 when their keys are
 * missing.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataInfo {

    private int art_id;
    private String art_title;
    private String art_description;
    private String art_editor;
    private String art_thumb;
    private String art_type;
    private String art_time;
    private String cate_name;
    /**
     * The only camelCase key in this class. It has no setter, so Jackson fills it by direct field
     * access.
     */
    private String collectionTime;

    public int getArt_id() {
        return art_id;
    }

    public void setArt_id(int art_id) {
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

    public String getArt_thumb() {
        return art_thumb;
    }

    public void setArt_thumb(String art_thumb) {
        this.art_thumb = art_thumb;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getArt_time() {
        return art_time;
    }

    public void setArt_time(String art_time) {
        this.art_time = art_time;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCollectionTime() {
        return collectionTime;
    }
}
