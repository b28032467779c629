/*
 * Handler for the message detail screen: message 1 scrolls the list to the bottom and any other
 * code is ignored. The callbacks here trigger it with sendEmptyMessage(1).
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailHandler extends Handler {
    private MsgDetailActivity activity;

    public MsgDetailHandler(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MsgDetailActivity.scrollToBottom(activity);
                break;
        }
    }
}
