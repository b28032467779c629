/*
 * Loops without pausing until PkActivity holds an opponent RankItem. It then posts a
 * PkWaitUiRunnable to the UI thread, which shows that opponent's declaration.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * 得到对手
 */
public final class PkWaitRunnable implements Runnable {

    final PkActivity activity;

    public PkWaitRunnable(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (PkActivity.getOpponentRankItem(activity) == null) {
            // nothing
        }

        activity.runOnUiThread(new PkWaitUiRunnable(this));
    }

}
