/*
 * Handles a tap on a game's download button, acting on the state value the adapter assigned to the
 * row.
 */
package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;

final class GameDownloadClickListener implements View.OnClickListener {
	private MoreGameAdapter adapter;
	private final int type;
	private final GameItem game;

	GameDownloadClickListener(MoreGameAdapter adapter, int type, GameItem gameItem) {
		this.adapter = adapter;
		this.type = type;
		this.game = gameItem;
	}

	@Override
	public final void onClick(View v) {
        // Type 1 starts a download through SnsUtils.downloadGame, and type 3 opens the package by
        // game id through NetworkUtil.openApk; any other type does nothing.
        switch (type) {
            case 1:
                SnsUtils.downloadGame(game, 20006);
                break;
            case 3:
                Logger.info("devlog", "install " + game.gid);
                NetworkUtil.openApk(adapter.context, game.gid);
                break;
        }
	}
}
