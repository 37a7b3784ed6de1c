package cn.raltetix.app.event;

/**
 * 收藏事件
 */
public class CollectionEvent {
}
