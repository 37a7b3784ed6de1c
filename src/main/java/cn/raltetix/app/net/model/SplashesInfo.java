/*
 * Carries one splash record bound from JSON. Every field, the two times and the status included,
 * is kept as a string, so any parsing or comparing falls to the caller; unknown keys are skipped.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SplashesInfo {

    private String id;
    private String buttonContent;
    /**
     * Held exactly as sent; nothing here checks that endTime comes after starTime or that either
     * parses as a time.
     */
    private String endTime;
    private String extend;
    private String open;
    private String splashesType;
    private String starTime;
    private String status;
    private String thumb;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExtend() {
        return extend;
    }

    public String getOpen() {
        return open;
    }

    public String getSplashesType() {
        return splashesType;
    }

    public String getStarTime() {
        return starTime;
    }

    public String getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
