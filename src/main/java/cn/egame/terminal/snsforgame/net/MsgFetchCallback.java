/*
 * Fetches new messages for the open conversation. doInBackground builds message items from the ext
 * object, using the activity's friend uid and thread id, only when the response code is 0, and
 * returns null otherwise. handleResult logs a null result as a failure, logs an empty list, and
 * appends a non-empty list to the activity.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFetchCallback implements JsonTaskCallback {
    private MsgDetailActivity activity;

    public MsgFetchCallback(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(ApiException e) {
        Logger.d("SnsDebug", "onfail to get new msg");
    }

    @Override
    public Object doInBackground(Object result) throws JSONException {
        JSONObject json = (JSONObject) result;
        // optInt returns 0 when code is missing, so a reply without a code is treated as success.
        if (json.optInt("code") == 0) {
            JSONObject ext = json.optJSONObject("ext");
            return MessageItemFactory.createMsgDetailList(ext, MsgDetailActivity.getFriendUid(activity), MsgDetailActivity.getThreadId(activity));
        } else {
            return null;
        }
    }

    @Override
    public void handleResult(Object processed) {
        List messages = (List) processed;
        if (messages == null) {
            new ApiException("");
            Logger.d("SnsDebug", "onfail to get new msg");
        } else if (messages.isEmpty()) {
            Logger.d("SnsDebug", "have not new msg");
        } else {
            MsgDetailActivity.appendMessages(activity, messages);
        }

    }

}
