package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailTextCallback extends AvatarCallback {

    private MsgDetailActivity activity;

    public MsgDetailTextCallback(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResult(Object result) {
        String text = (String) result;
        // Null or empty text is dropped. Otherwise it is stored as pending text and the message
        // list is refreshed.
        if (text != null && !"".equals(text)) {
            MsgDetailActivity.setPendingText(activity, text);
            MsgDetailActivity.refreshMessages(activity);
        }
    }
}
