package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * Pairs a game with its list position. The activity argument is not stored.
 */
public class DevGameEntry {
    public GameItem game;
    public int position;

    public DevGameEntry(DevMoreGameActivity activity, GameItem game, int position) {
        this.game = game;
        this.position = position;
    }
}
