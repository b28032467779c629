/*
 * Records the outcome of sending one message. On failure the item and its database row are marked
 * failed and the handler is told to refresh. On success the reply's thread id and update stamp are
 * read in the background. A thread id of 0 or -1 counts as a failed send; any other value marks
 * the item sent in memory and in the database and stores the thread id, plus the stamp when it is
 * non-zero.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import org.json.JSONObject;

public class MsgStatusCallback implements JsonTaskCallback {

    private final MessageItem item;
    private MsgDetailActivity activity;

    public MsgStatusCallback(MsgDetailActivity activity, MessageItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFailed(ApiException e) {
        item.status = MessageItem.MSG_STATUS_FAILED;
        MsgDetailActivity.getMessageDb(activity).updateStatus(item.id, MessageItem.MSG_STATUS_FAILED);
        MsgDetailActivity.getHandler(activity).sendEmptyMessage(1);
    }

    @Override
    public Object doInBackground(Object result) {
        JSONObject ext = ((JSONObject) result).optJSONObject("ext");
        MsgStatusResult statusResult = new MsgStatusResult();
        statusResult.threadId = ext.optInt("thread_id");
        statusResult.updateStamp = ext.optLong("update_stamp");
        return statusResult;
    }

    @Override
    public void handleResult(Object processed) {
        MsgStatusResult statusResult = (MsgStatusResult) processed;
        if (statusResult == null) {
            // onFailed is reused with a null exception; it never reads the exception, so null is
            // accepted here.
            onFailed(null);
            return;
        }
        if (statusResult.threadId == 0 || statusResult.threadId == -1) {// 发送消息失败
            onFailed(null);
        } else {// 更新数据库数据
            MsgDetailActivity.getMessageDb(activity).updateStatus(item.id, MessageItem.MSG_STATUS_SENDED);
            MsgDetailActivity.getMessageDb(activity).updateThreadId(item.id, statusResult.threadId);
            if (statusResult.updateStamp != 0) {
                MsgDetailActivity.getMessageDb(activity).updateStamp(item.id, statusResult.updateStamp);
            }

            // 更新界面状态
            item.status = MessageItem.MSG_STATUS_SENDED;
            MsgDetailActivity.getHandler(activity).sendEmptyMessage(1);
        }

    }
}
