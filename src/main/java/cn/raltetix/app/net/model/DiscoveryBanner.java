/*
 * Holds one banner entry. All four values, including id and type, arrive as Strings, so numeric
 * JSON values come through as text.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryBanner {

    private String id;
    private String type;
    private String extend;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getExtend() {
        return extend;
    }

    public String getThumb() {
        return thumb;
    }
}
