package cn.egame.terminal.snsforgame.net;

import java.util.TimerTask;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * PK 闪烁动画：白色背景闪过，我方头像亮光渐隐、出现裂痕并震动。
 * Runs on the Timer thread, so the views are changed on the UI thread.
 */
public final class FlashTask extends TimerTask {

    private PkActivity activity;

    public FlashTask(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PkActivity.animateMeSide(activity);
            }
        });
    }

}
