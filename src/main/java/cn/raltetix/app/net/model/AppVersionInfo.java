/*
 * Jackson fills only url from the JSON and skips every other key.
 */
package cn.raltetix.app.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVersionInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
