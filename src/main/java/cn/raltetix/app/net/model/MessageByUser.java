/*
 * Holds the user linked to a message: a String byUserId, a nickname and an avatar.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageByUser {

    private String byUserId;
    private String nickname;
    private String avatar;

    public String getByUserId() {
        return byUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
