package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailAvatarCallback extends AvatarCallback {

    private MsgDetailActivity activity;

    public MsgDetailAvatarCallback(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResult(Object result) {
        String text = (String) result;
        // Null or empty text is dropped. Otherwise it becomes the own avatar URL and the message
        // list is refreshed.
        if (text != null && !"".equals(text)) {
            MsgDetailActivity.setSelfAvatarUrl(activity, text);
            MsgDetailActivity.refreshMessages(activity);
        }
    }
}
