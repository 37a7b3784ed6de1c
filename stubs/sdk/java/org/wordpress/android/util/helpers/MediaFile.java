// Stand-in for the WordPress editor's MediaFile (org.wordpress.android.util.helpers), written from the app's callers.
package org.wordpress.android.util.helpers;

public class MediaFile {
    private String mediaId;
    private String fileURL;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }
}
