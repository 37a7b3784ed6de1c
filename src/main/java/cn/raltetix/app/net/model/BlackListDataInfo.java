package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One blocked user; BlackListAdapter reads avatar, nickname and say as fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackListDataInfo {

    /**
     * to_user_id is read through its getter, while the public fields are bound directly by their
     * names.
     */
    private int to_user_id;
    public String avatar;
    public String nickname;
    public String say;

    public int getTo_user_id() {
        return to_user_id;
    }
}
