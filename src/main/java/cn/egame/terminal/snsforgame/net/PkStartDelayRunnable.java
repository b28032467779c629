/*
 * Runs when the PK start delay ends. It stops the PK animations and then shows the result, using
 * the activity held by the PkStartRequest that posted it.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

final class PkStartDelayRunnable implements Runnable {

    private PkStartRequest startRequest;

    PkStartDelayRunnable(PkStartRequest startRequest) {
        this.startRequest = startRequest;
    }

    @Override
    public final void run() {
        PkActivity.stopAnimations(startRequest.activity);

        PkActivity.showPkResult(startRequest.activity);
    }
}
