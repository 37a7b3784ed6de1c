/*
 * Holds one category from a snake-case JSON object; the keys are cate_id, cate_title,
 * cate_description and cate_thumb, taken from the getter names. DiscoveryCategory holds similar
 * values under camelCase keys.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryDataInfo {

    /**
     * A String, so numeric ids in the JSON arrive as text.
     */
    private String cate_id;
    private String cate_title;
    private String cate_description;
    private String cate_thumb;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_title() {
        return cate_title;
    }

    public String getCate_description() {
        return cate_description;
    }

    public String getCate_thumb() {
        return cate_thumb;
    }
}
