package cn.egame.terminal.snsforgame.net;

import java.util.TimerTask;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * PK 裂痕动画：对手头像亮光渐隐、出现裂痕并震动，对手头像重新加载为当前对手的头像。
 * Runs on the Timer thread, so the views are changed on the UI thread; the avatar goes through
 * the activity's handler.
 */
public final class CrackTask extends TimerTask {

    private PkActivity activity;

    public CrackTask(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PkActivity.animateOpponentSide(activity);
            }
        });
        PkActivity.sendAvatarMessage(activity, PkActivity.getOpponentRankItem(activity).getAvatar());
    }

}
