/*
 * Opens the image viewer on the current game's screenshots, passing the game item's screenshot
 * paths and the tapped index, and plays a scale-and-fade entrance animation.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.internal.activity.ImageViewerActivity;

public class GameShotsLauncher {
    public final GameInfoDetailActivity activity;

    public GameShotsLauncher(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    public void openViewer(int holderPosition) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putExtra("paths", GameInfoDetailActivity.getGameItem(activity).gameShotsPicPath);
        intent.putExtra("position", holderPosition);
        activity.startActivity(intent);
        // The zero gives the outgoing screen no exit animation; this call must come right after
        // startActivity to apply to that switch.
        activity.overridePendingTransition(R.anim.egame_scale_alpha_in, 0);
    }
}
