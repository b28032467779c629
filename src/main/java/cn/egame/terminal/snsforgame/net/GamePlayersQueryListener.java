package cn.egame.terminal.snsforgame.net;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

/**
 * 查询按钮事件处理类. <br/>
 */
public final class GamePlayersQueryListener implements View.OnClickListener {
	private GamePlayersActivity activity;
	
	public GamePlayersQueryListener(GamePlayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Sex type and range are read at click time, so the reload uses the latest saved selections.
		GamePlayersActivity.reloadPlayers(activity,GamePlayersActivity.getSexType(activity), GamePlayersActivity.getRangeType(activity) == 2 ? GamePlayersActivity.getCityId(activity) : 0);
	}
}
