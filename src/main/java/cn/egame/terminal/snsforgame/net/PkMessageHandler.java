/*
 * Runs PK screen updates on the thread whose Looper it was created on, chosen by msg.what. Code 0
 * is the one PkShakeListener sends. If the PK grid is visible, it fetches a new player and fades
 * the grid out over one second; otherwise it resets the round. Code 1 loads the URL in msg.obj
 * into the opponent's header image.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class PkMessageHandler extends Handler {

    private PkActivity activity;

    public PkMessageHandler(PkActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Any other what value falls through and does nothing.
        switch (msg.what) {
            case 0:

                if (PkActivity.getPkGrid(activity).getVisibility() == View.VISIBLE) {

                    PkActivity.fetchPlayer(activity);

                    // The grid fades from fully opaque to fully transparent over 1000 ms.
                    AlphaAnimation alphAnimation = new AlphaAnimation(1f, 0f);
                    alphAnimation.setDuration(1000);
                    PkActivity.getPkGrid(activity).startAnimation(alphAnimation);
                } else {

                    PkActivity.resetRound(activity);
                }

                break;
            case 1:

                ImageLoader.getInstance().displayImage(msg.obj.toString(), PkActivity.getOpponentHeadImage(activity),
                        ImageOptions.avatarSmallOptions);
                break;
        }

    }
}
