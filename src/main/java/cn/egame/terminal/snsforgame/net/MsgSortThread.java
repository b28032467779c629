/*
 * Background thread that loads the stored messages with the current friend, sorts them by their
 * natural order and hands them to the list adapter. If there are any, it takes the first message's
 * thread id when none is set yet (-1) and asks the handler to scroll to the bottom. When the
 * activity reports a new message, it also starts loading history.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.Collections;
import java.util.List;

public class MsgSortThread extends Thread {

    private MsgDetailActivity activity;

    public MsgSortThread(MsgDetailActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        List messageItems = MsgDetailActivity.getMessageDb(activity).queryMessages(MsgDetailActivity.getFriendUid(activity));
        Collections.sort(messageItems);
        MsgDetailActivity.getMessageAdapter(activity).setItems(messageItems);
        if (!messageItems.isEmpty()) {
            if (MsgDetailActivity.getThreadId(activity) == -1) {// 表示还没有thread id
                MsgDetailActivity.setThreadId(activity, ((MessageItem) messageItems.get(0)).threadId);
            }
            MsgDetailActivity.getHandler(activity).sendEmptyMessage(1);
        }
        if (MsgDetailActivity.isNewMessage(activity)) {
            MsgDetailActivity.loadHistory(activity);
        }
    }
}
