/*
 * Thread id and update stamp read from a message-send reply.
 */
package cn.egame.terminal.snsforgame.net;

public class MsgStatusResult {
    int threadId;
    long updateStamp;
}
