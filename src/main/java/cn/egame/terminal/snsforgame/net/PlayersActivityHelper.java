/*
 * Shows or hides the players screen's options, logging action code 21029 before each change.
 */
package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class PlayersActivityHelper {
    public final GamePlayersActivity activity;

    public PlayersActivityHelper(GamePlayersActivity activity) {
        this.activity = activity;
    }

    public void toggleOptions(boolean toShow) {
        SnsUtils.logActionCode(21029, false, null);
        GamePlayersActivity.toggleOptions(this.activity, toShow);
    }
}
