/*
 * Holds the author header of an author details reply. The JSON key for the background is
 * backGround, with a capital G, because the property name comes from getBackGround.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthorDetailsAuthor {

    private String name;
    private String intro;
    private String backGround;
    private int userId;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getBackGround() {
        return backGround;
    }

    /**
     * Numeric here, while FeidiAuthorInfo keeps its id as a String.
     */
    public int getUserId() {
        return userId;
    }
}
