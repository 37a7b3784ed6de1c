/*
 * Holds the author of a comment: numeric id, nickname, avatar and a verification flag.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentUserInfo {

    private int userId;
    private String nickName;
    private String avatar;
    /**
     * An int flag with no checked range; a missing key leaves 0.
     */
    private int isVerified;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsVerified() {
        return isVerified;
    }
}
