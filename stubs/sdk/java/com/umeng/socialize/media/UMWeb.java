// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), written from the app's callers. It keeps the url and
// the title, which only the tests read (getUrl, getTitle).
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
