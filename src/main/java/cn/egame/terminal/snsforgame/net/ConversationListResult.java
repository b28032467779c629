/*
 * Parsed conversation-list response: a status code plus the items built from JSON.
 */
package cn.egame.terminal.snsforgame.net;

import java.util.List;

public final class ConversationListResult {

    int code;

    List conversations;

}
