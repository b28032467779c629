/*
 * Runs on the UI thread and shows the declaration of the opponent RankItem that PkActivity holds
 * at that moment, reaching the activity through the parent runnable.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

final class PkWaitUiRunnable implements Runnable {

    private PkWaitRunnable parent;

    PkWaitUiRunnable(PkWaitRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        PkActivity.showDeclaration(parent.activity, PkActivity.getOpponentRankItem(parent.activity));
    }
}
