package cn.egame.terminal.snsforgame.net;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * Pairs a game with its list position.
 */
public class DevGameEntry {
    public GameItem game;
    public int position;

    public DevGameEntry(GameItem game, int position) {
        this.game = game;
        this.position = position;
    }
}
