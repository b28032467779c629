/*
 * Callback through which handlers pass an event type along with arbitrary arguments.
 */
package cn.egame.terminal.snsforgame.net;

/**
 * 用于各callbackhandler间的数据传递
 */
public interface EventDispatcher {

    public void dispatch(int eventType, Object... args);
}
