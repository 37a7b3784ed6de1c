/*
 * Carries one MediaInfo as an event payload, set at construction and read back through getInfo.
 */
package cn.raltetix.app.event;

import cn.raltetix.app.model.MediaInfo;

public class AudioEvent {

    private MediaInfo mInfo;

    public AudioEvent(MediaInfo info) {
        mInfo = info;
    }

    public MediaInfo getInfo() {
        return mInfo;
    }

}
