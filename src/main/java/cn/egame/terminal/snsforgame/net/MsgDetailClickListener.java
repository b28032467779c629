/*
 * Click listener that sends whatever is in the message input on the detail screen; the clicked
 * view is ignored.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailClickListener implements View.OnClickListener {

    private MsgDetailActivity activity;

    public MsgDetailClickListener(MsgDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        MsgDetailActivity.sendInputText(activity);

    }
}
