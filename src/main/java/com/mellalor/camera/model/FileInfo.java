package com.mellalor.camera.model;

import java.io.Serializable;

/**
 * One picked item: its path and type (0 photo file, 1 video file, 2 photo url, 3 video url,
 * 4 the "add" placeholder), as MyPhotoRecycleViewAdapter draws them.
 */
public class FileInfo implements Serializable {
    private String path;
    /**
     * Defaults to 0 (photo file) when it is never set.
     */
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
