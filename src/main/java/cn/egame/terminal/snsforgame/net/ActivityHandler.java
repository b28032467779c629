/*
 * Handler that drives a BaseFragmentActivity by message code: 1 finishes a deferred stop, 2
 * resumes fragments, and any other code goes to the default Handler handling.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;
import cn.egame.terminal.snsforgame.internal.activity.BaseFragmentActivity;

public final class ActivityHandler extends Handler {

    private BaseFragmentActivity activity;

    /**
     * 构造函数
     * @param activity  FragmentActivity实例
     */
    public ActivityHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // isStopped() is checked when the message is handled, not when it was sent, so
            // reallyStop() runs only if the activity still reports stopped at that moment.
            if (activity.isStopped()) {
                activity.reallyStop();
            }
            break;
        case 2:
            activity.resumeFragments();
            activity.executePendingTransactions();
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

}
