/*
 * Event payload pairing a collected value with an article id, both fixed at construction and read
 * through getters.
 */
package cn.raltetix.app.event;

public class CollectEvent {

    private int mCollected;
    private int mArtId;

    public CollectEvent(int collected, int artId) {
        mCollected = collected;
        mArtId = artId;
    }

    public int getCollected() {
        return mCollected;
    }

    public int getArtId() {
        return mArtId;
    }

}
