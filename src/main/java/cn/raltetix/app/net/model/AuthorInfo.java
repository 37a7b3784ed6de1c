/*
 * Holds one author as nested in a comment reply, for example CommentSubInfo.extendsAuthor. Every
 * field has a setter, so an instance can also be built by hand.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorInfo {

    private String avatar;
    private String nickName;
    /**
     * An int, unlike the String ids in FeidiAuthorInfo; a missing key leaves 0.
     */
    private int userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
