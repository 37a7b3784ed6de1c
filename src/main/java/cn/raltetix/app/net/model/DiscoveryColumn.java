/*
 * Holds one column in a column list: a String id, text fields, and int status and columnType
 * values.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoveryColumn {

    private String id;
    private String name;
    private String description;
    private String thumb;
    /**
     * Missing keys leave 0 for status and columnType, the same as an explicit 0.
     */
    private int status;
    private int columnType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb() {
        return thumb;
    }

    public int getStatus() {
        return status;
    }

    public int getColumnType() {
        return columnType;
    }
}
