/*
 * Opens UserHomeActivity for the tapped player, sending the player's id and head URL as extras and
 * starting the activity from the GamePlayersAdapter's context.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.PlayerItem;

final class PlayerClickListener implements View.OnClickListener {
	private GamePlayersAdapter adapter;
	private final PlayerItem player;

	PlayerClickListener(GamePlayersAdapter gamePlayersAdapter, PlayerItem player) {
		this.adapter = gamePlayersAdapter;
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		// The adapter's context is read at click time, not when the listener is built.
		Intent playerInfoDetailIntent = new Intent(adapter.context, UserHomeActivity.class);
		playerInfoDetailIntent.putExtra("uid", this.player.getId());
        playerInfoDetailIntent.putExtra("avatar_url", this.player.getHead_url());
		adapter.context.startActivity(playerInfoDetailIntent);
	}
}
