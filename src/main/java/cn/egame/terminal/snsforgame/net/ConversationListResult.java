package cn.egame.terminal.snsforgame.net;

import java.util.List;

public final class ConversationListResult {

    int code;

    List conversations;

    /**
     * The fragment argument is not stored; the caller fills the fields.
     */
    public ConversationListResult(MessageFragment c) {}

}
