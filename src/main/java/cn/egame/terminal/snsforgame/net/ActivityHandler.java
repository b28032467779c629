package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Dispatches what codes 1 and 2 to the activity. Any other code falls through to the default
 * Handler behaviour.
 */
public final class ActivityHandler extends Handler {

    private FragmentActivity activity;

    /**
     * 构造函数
     * @param activity  FragmentActivity实例
     */
    public ActivityHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.c) {
                activity.a(false);
            }
            break;
        case 2:
            activity.a();
            activity.b.c();
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

}
