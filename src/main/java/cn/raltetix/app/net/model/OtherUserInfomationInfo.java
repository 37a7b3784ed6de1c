/*
 * Holds another user's profile. The id and readCount arrive as Strings, while isVerified and
 * authId are ints that default to 0 when missing. The JSON keys are lowercase nickname and
 * background, unlike nickName in CommentUserInfo.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherUserInfomationInfo {

    private String id;
    private String nickname;
    private String avatar;
    private String background;
    private String say;
    /**
     * A String, so a numeric count has to be parsed before any arithmetic.
     */
    private String readCount;
    private int isVerified;
    private int authId;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getSay() {
        return say;
    }

    public String getReadCount() {
        return readCount;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getAuthId() {
        return authId;
    }
}
