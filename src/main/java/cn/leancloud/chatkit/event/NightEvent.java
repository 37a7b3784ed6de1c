/*
 * Event class with no fields, so only its type carries information.
 */
package cn.leancloud.chatkit.event;

public class NightEvent {
     public NightEvent() { }
}
