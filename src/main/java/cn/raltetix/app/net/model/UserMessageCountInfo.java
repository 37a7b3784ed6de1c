/*
 * Carries the two counters unlookedCommentCount and countNotificationsNotRead. Jackson binds them
 * through the setters and stores each as the text the payload gives.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMessageCountInfo {

    /**
     * Both counters are strings, so a caller that needs a number must parse them and handle null
     * when a key is absent.
     */
    private String unlookedCommentCount;
    private String countNotificationsNotRead;

    public String getUnlookedCommentCount() {
        return unlookedCommentCount;
    }

    public void setUnlookedCommentCount(String unlookedCommentCount) {
        this.unlookedCommentCount = unlookedCommentCount;
    }

    public String getCountNotificationsNotRead() {
        return countNotificationsNotRead;
    }

    public void setCountNotificationsNotRead(String countNotificationsNotRead) {
        this.countNotificationsNotRead = countNotificationsNotRead;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserMessageCountInfo{");
        // Wraps each counter in quotes, so a null counter prints as 'null'.
        sb.append("unlookedCommentCount='").append(unlookedCommentCount).append('\'');
        sb.append(", countNotificationsNotRead='").append(countNotificationsNotRead).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
