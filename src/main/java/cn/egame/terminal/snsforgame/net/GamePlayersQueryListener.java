package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 查询按钮事件处理类. <br/>
 */
public final class GamePlayersQueryListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public GamePlayersQueryListener(GamePlayersActivity friendsList) {
		activity = friendsList;
	}

	@Override
	public final void onClick(View v) {
		// Sex type and city id are read at click time, so the reload uses the latest selections.
		GamePlayersActivity.reloadPlayers(activity,GamePlayersActivity.getSexType(activity), GamePlayersActivity.getCityId(activity));
	}
}
