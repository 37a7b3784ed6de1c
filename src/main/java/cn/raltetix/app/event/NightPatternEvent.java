package cn.raltetix.app.event;

/**
 * 夜间模式事件
 */
public class NightPatternEvent {
}
