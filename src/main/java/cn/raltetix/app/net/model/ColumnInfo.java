/*
 * Holds a total count and the list of DiscoveryColumn entries.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ColumnInfo {

    private int total;
    private List<DiscoveryColumn> data;

    /**
     * Missing keys leave 0, so a zero total cannot be told apart from an absent one.
     */
    public int getTotal() {
        return total;
    }

    public List<DiscoveryColumn> getData() {
        return data;
    }
}
