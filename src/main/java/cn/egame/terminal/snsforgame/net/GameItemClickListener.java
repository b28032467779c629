/*
 * Opens GameInfoDetailActivity for the tapped game, passing its gid as an extra and starting it
 * from the MoreGameAdapter's context.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

final class GameItemClickListener implements View.OnClickListener {
	private MoreGameAdapter adapter;
	private final GameItem game;

	GameItemClickListener(MoreGameAdapter adapter, GameItem gameItem) {
		this.adapter = adapter;
		this.game = gameItem;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, GameInfoDetailActivity.class);
		intent.putExtra("gid", this.game.gid);
		adapter.context.startActivity(intent);
	}
}
