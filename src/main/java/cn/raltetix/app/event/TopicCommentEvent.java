/*
 * Event payload holding a single total count, set once in the constructor.
 */
package cn.raltetix.app.event;

/**
 * 专题评论事件
 */
public class TopicCommentEvent {

    private int mTotal;

    public TopicCommentEvent(int total) {
        mTotal = total;
    }

    public int getTotal() {
        return mTotal;
    }
}
