/*
 * Makes the view with the given id visible in PkActivity, then passes it to shakeViewOf with
 * -0.05, 0.05 and 3. The view is looked up twice, so the id must be found in the activity's
 * current layout.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkShowViewRunnable implements Runnable {

    private PkActivity activity;

    private final int viewId;

    public PkShowViewRunnable(PkActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public final void run() {
        activity.findViewById(viewId).setVisibility(View.VISIBLE);

        PkActivity.shakeViewOf(activity, activity.findViewById(viewId), -0.05f, 0.05f, 3);
    }

}
