/*
 * Holds only the list of numeric ids under the blacklists key. Entries are boxed Integers, so a
 * JSON null element stays null.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ByBlackListsInfo {

    private List<Integer> blacklists;

    public List<Integer> getBlacklists() {
        return blacklists;
    }
}
