/*
 * Holds one category under camelCase keys, cateId and the rest. CategoryDataInfo reads similar
 * values from snake-case keys, so the two do not read the same JSON.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryCategory {

    private String cateId;
    private String cateName;
    private String cateThumb;
    private String cateDescription;

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getCateThumb() {
        return cateThumb;
    }

    public String getCateDescription() {
        return cateDescription;
    }
}
