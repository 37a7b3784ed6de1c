/*
 * Holds the quoted parent of a comment. code is kept as a String and is not interpreted here.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParentComment {

    private String code;
    private String nickName;
    private String content;

    public String getCode() {
        return code;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
