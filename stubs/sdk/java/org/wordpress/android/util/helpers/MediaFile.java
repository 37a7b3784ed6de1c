// Stand-in for the WordPress editor's MediaFile (org.wordpress.android.util.helpers), written from the app's callers:
// the editor reads its file URL; the media id is not used.
package org.wordpress.android.util.helpers;

public class MediaFile {
    private String fileURL;

    /**
     * Ignored here, unlike the library.
     */
    public void setMediaId(String mediaId) {
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }
}
