/*
 * Bean holding an Integer list of blacklist entries, with a getter, a setter and a toString that
 * prints the list; the list stays null until set.
 */
package cn.leancloud.chatkit.model;

import java.util.List;

public class ByBlackListsInfo {

    private List<Integer> blacklists;

    public List<Integer> getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(List<Integer> blacklists) {
        this.blacklists = blacklists;
    }

    @Override
    public String toString() {
        return "ByBlackListsInfo{" +
                "blacklists=" + blacklists +
                '}';
    }
}
