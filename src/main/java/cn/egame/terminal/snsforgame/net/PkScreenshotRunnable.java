package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkScreenshotRunnable implements Runnable {

    private PkActivity activity;

    public PkScreenshotRunnable(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Capture happens only while no screenshot is done. Once a capture succeeds, later
        // runs skip it and share the saved path again. A failed capture returns without sharing.
        if (!PkActivity.isScreenShotDone()) {
            PkActivity.setScreenShotDone(ScreenShotUtil.captureScreen(activity));
            if (PkActivity.isScreenShotDone()) {
                ToastUtil.showShortText(activity.getResources().getString(R.string.screen_shot_success));
            } else {
                return;
            }
        }

        PkActivity.shareScreenshot(activity, ScreenShotUtil.savedPath);
    }

}
