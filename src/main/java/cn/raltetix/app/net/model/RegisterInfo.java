/*
 * Holds the user record returned by the calls typed RegisterResult in UserClient. Several values
 * appear under two key spellings, userId and user_id, nickName and nickname, and each is stored
 * separately. Jackson matches keys case-sensitively by default, so a reply fills only the
 * spellings it actually uses. Only lastLoginTime and readCount have setters; Jackson writes the
 * other fields directly.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterInfo {

    /**
     * A String id, separate from both the numeric userId and user_id fields.
     */
    private String id;
    /**
     * userId and user_id come from different keys and are not reconciled; whichever is absent
     * stays 0.
     */
    private int userId;
    private int user_id;
    /**
     * Stored as received, with no parsing or validation here.
     */
    private String token;
    private String mobile;
    /**
     * nickName and nickname map to two keys and may differ; a missing key leaves its field null.
     */
    private String nickName;
    private String nickname;
    private String avatar;
    private String say;
    private String sex;
    private String birthday;
    private String background;
    private String lastLoginTime;
    private String readCount;
    private int isVerified;
    private int authId;
    /**
     * The three binding fields are Strings read as received and are not turned into booleans here.
     */
    private String weixinBinding;
    private String mobileBinding;
    private String twitterBinding;

    public String getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSay() {
        return say;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBackground() {
        return background;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * These two setters let callers update the stored record after it is read, while every other
     * field stays as Jackson set it.
     */
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getAuthId() {
        return authId;
    }

    public String getWeixinBinding() {
        return weixinBinding;
    }

    public String getMobileBinding() {
        return mobileBinding;
    }

    public String getTwitterBinding() {
        return twitterBinding;
    }
}
